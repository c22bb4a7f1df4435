/*
 * Builds a speech mode that reaches a speech server over TCP, binding a JSockTTS engine to the
 * given host and command port.
 */
package com.dalvonor.tts.internal.jpsola;

import com.dalvonor.tts.internal.jpsola.mode.commands.JSockTTS;

import java.io.IOException;

public class JSockMode extends JAbstractMode {
	private String serverIP;
	private int port;

	public JSockMode( iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest, String aServerIP, int aPort )
																					   throws IOException {
		super( aEventDest, aAudioDest );

		serverIP = aServerIP;
		port = aPort;
		mEngine = new JSockTTS( this, aServerIP, aPort );
	}

	/**
	 * Both destinations stay null here, so the guarded calls return WPSOLA_ERROR until
	 * setEventDest and setAudioDest are called.
	 */
	public JSockMode( String aServerIP, int aPort ) throws IOException {
		serverIP = aServerIP;
		port = aPort;
		mEngine = new JSockTTS( this, aServerIP, aPort );
	}
}
