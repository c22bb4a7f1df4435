/*
 * Serves as the base for speech engines. It defines the function codes placed in command frames,
 * the result and state codes, and the link to the owning mode and the notification processor.
 * Subclasses supply the transport through send, initConnection and closeConnection, and they
 * implement the wpsola operations on top of it. Destinations are read from the parent mode and
 * written to the notification processor, so the mode owns them while the processor delivers events
 * and audio.
 */
package com.dalvonor.tts.internal.jpsola.mode.commands;

import com.dalvonor.tts.internal.jpsola.JAbstractMode;
import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.iAbstractTTS;
import com.dalvonor.tts.internal.jpsola.iWPsolaAudioDest;
import com.dalvonor.tts.internal.jpsola.iWPsolaEventDest;
import com.dalvonor.tts.internal.jpsola.mode.notifications.JAbstractNotifyProcessor;

public abstract class JAbstractTTS implements iAbstractTTS {

	/**
	 * These codes repeat the values in JWpsolaCodes, so results from either class compare equal.
	 */
	public static final int WPSOLA_ERROR = 0;
	public static final int WPSOLA_OK = 1;
	public static final int WPSOLA_NOTASK = -3;
	public static final int WPSOLA_CLOSED = 0;
	public static final int WPSOLA_INITIALISING = 1;
	public static final int WPSOLA_READY = 2;
	public static final int WPSOLA_PROCESSING = 4;
	public static final int WPSOLA_AUDIO = 8;
	/**
	 * The iFnCode values of a command frame; JSockTTS sends WP_REGISTER, FN_SCUBE_GETNBMODE and
	 * FN_SCUBE_GETMODEINFO this way.
	 */
	protected static final int WP_OPEN = 0;
	protected static final int WP_CLOSE = 1;
	protected static final int WP_SAYTEXT = 2;
	protected static final int WP_GETSPEED = 4;
	protected static final int WP_SETSPEED = 5;
	protected static final int WP_GETPITCH = 6;
	protected static final int WP_SETPITCH = 7;
	protected static final int WP_GETVOLUME = 8;
	protected static final int WP_SETVOLUME = 9;
	protected static final int WP_PAUSE = 10;
	protected static final int WP_RESUME = 11;
	protected static final int WP_STOP = 12;
	protected static final int WP_GETSTATUS = 18;
	protected static final int WP_WAKEUP = 19;
	protected static final int WP_REGISTER = 20;
	protected static final int FN_SCUBE_GETNBMODE = 21;
	protected static final int FN_SCUBE_GETMODEINFO = 22;
	/** Notify DLL : notification thread is up */
	protected static final int IAD_STARTED = 2;
	/** Notify DLL : client software has claimed/setup TTS-specific DLLs */
	protected static final int IAD_CLAIMED = 4;
	/** Notify DLL : you saw IAD_CLAIMED :-) */
	protected static final int IAD_OK = 1;
	/**
	 * When this is true, finalize closes the connection.
	 */
	protected boolean OPENED;
	/**
	 * JSockTTS starts this at 0x7, and getInternalStatus returns it unchanged.
	 */
	public int mStatus;
	protected JAbstractNotifyProcessor NotifyProcessor;
	protected JAbstractMode Parent;

	/**
	 * Package-private, so only engines in this package can be built; the parent supplies the
	 * destinations.
	 */
	JAbstractTTS( JAbstractMode the_Parent ) {
		super();
		Parent = the_Parent;
	}

	/**
	 * Sends the current command frame; JSockTTS waits for the reply and returns it, or
	 * WPSOLA_ERROR if an IOException occurs.
	 */
	protected abstract int send();

	protected abstract boolean initConnection();

	protected abstract boolean closeConnection();

	/**
	 * The connection is closed only if it was marked open, after the superclass finalizer has run.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		if ( OPENED )
			closeConnection();
	}

	public abstract int wpsolaResume();

	public abstract int wpsolaGetAllModeInfo( JTtsEModeInfo allModeInfo[], int modeCount );

	public abstract int wpsolaStop();

	public abstract int wpsolaGetPitch();

	public abstract int wpsolaSetPitch( int value );

	public abstract int wpsolaSetVolume( int value );

	public abstract int wpsolaGetStatus();

	public abstract int wpsolaPause();

	public abstract int wpsolaOpen( String speaker_cmd, int language, short gender );

	public abstract int wpsolaGetModeInfo( int index, JTtsEModeInfo mode );

	public abstract int wpsolaGetVolume();

	public abstract int wpsolaGetNbMode();

	public abstract int wpsolaWakeUp();

	public int getInternalStatus() {
		return this.mStatus;
	}

	/**
	 * Setting a destination here updates only the notification processor, so getEventDest still
	 * reports the parent's value unless the call came through the parent's setter.
	 */
	public void setEventDest( iWPsolaEventDest aEventDest ) {
		this.NotifyProcessor.setEventDest( aEventDest );
	}

	public void setAudioDest( iWPsolaAudioDest aAudioDest ) {
		this.NotifyProcessor.setAudioDest( aAudioDest );
	}

	public iWPsolaEventDest getEventDest() {
		return this.Parent.getEventDest();
	}

	public iWPsolaAudioDest getAudioDest() {
		return this.Parent.getAudioDest();
	}

}
