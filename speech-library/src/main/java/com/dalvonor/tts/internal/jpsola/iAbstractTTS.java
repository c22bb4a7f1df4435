/*
 * Lists the operations of a speech engine; both the modes and the engines they forward to
 * implement it, so a mode can stand in for its engine.
 */
package com.dalvonor.tts.internal.jpsola;

public interface iAbstractTTS {

	int wpsolaSayText( String TextToSay );

	int wpsolaClose();

	int wpsolaGetSpeed();

	int wpsolaSetSpeed( int value );

	int wpsolaGetPitch();

	int wpsolaSetPitch( int value );

	int wpsolaGetVolume();

	int wpsolaSetVolume( int value );

	int wpsolaPause();

	int wpsolaResume();

	int wpsolaStop();

	int wpsolaOpen( String speaker_cmd, int language, short gender );

	int wpsolaWakeUp();

	int wpsolaGetStatus();

	/**
	 * The socket engine writes the mode at index into the given object.
	 */
	int wpsolaGetModeInfo( int index, JTtsEModeInfo mode );

	int wpsolaGetNbMode();

	public iWPsolaAudioDest getAudioDest();

	public iWPsolaEventDest getEventDest();

	public void setAudioDest( iWPsolaAudioDest aAudioDest );

	public void setEventDest( iWPsolaEventDest aEventDest );

	/**
	 * The socket engine creates the first modeCount entries of the array and returns the result of
	 * the last read.
	 */
	public int wpsolaGetAllModeInfo( JTtsEModeInfo allModeInfo[], int modeCount );
}
