/*
 * Wraps a speech engine held in mEngine and forwards the engine calls to it, so a caller works
 * with the mode while a subclass picks the engine. The mode keeps the event and audio
 * destinations. The engine reads them back through getEventDest and getAudioDest and receives new
 * ones through the setters. Calls that change settings, open the engine or query it pass straight
 * through. The calls that drive speaking are refused unless both destinations are set.
 */
package com.dalvonor.tts.internal.jpsola;

public abstract class JAbstractMode implements iAbstractTTS {

	/**
	 * This class never assigns the engine, so a subclass constructor must set it before any call
	 * is made, as JSockMode does.
	 */
	protected iAbstractTTS mEngine;
	protected iWPsolaEventDest mEventDest;
	protected iWPsolaAudioDest mAudioDest;

	protected JAbstractMode( iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest ) {
		super();
		this.mEventDest = aEventDest;
		this.mAudioDest = aAudioDest;
	}

	protected boolean hasEventDest() {
		return this.mEventDest != null;
	}

	protected boolean hasAudioDest() {
		return this.mAudioDest != null;
	}

	protected JAbstractMode() {
		mEventDest = null;
		mAudioDest = null;
	}

	/**
	 * Saying text, closing, pausing, resuming and stopping need both destinations; if either is
	 * null they return WPSOLA_ERROR and the engine is not called.
	 */
	public int wpsolaSayText( String TextToSay ) {
		if ( hasEventDest() && hasAudioDest() ) {
			return this.mEngine.wpsolaSayText( TextToSay );
		} else {
			return JWpsolaCodes.WPSOLA_ERROR;
		}
	}

	public int wpsolaClose() {
		if ( hasEventDest() && hasAudioDest() ) {
			return this.mEngine.wpsolaClose();
		} else {
			return JWpsolaCodes.WPSOLA_ERROR;
		}
	}

	public int wpsolaGetSpeed() {
		return this.mEngine.wpsolaGetSpeed();
	}

	public int wpsolaSetSpeed( int value ) {
		return this.mEngine.wpsolaSetSpeed( value );
	}

	public int wpsolaGetPitch() {
		return this.mEngine.wpsolaGetPitch();
	}

	public int wpsolaSetPitch( int value ) {
		return this.mEngine.wpsolaSetPitch( value );
	}

	public int wpsolaGetVolume() {
		return this.mEngine.wpsolaGetVolume();
	}

	public int wpsolaSetVolume( int value ) {
		return this.mEngine.wpsolaSetVolume( value );
	}

	public int wpsolaPause() {
		if ( hasEventDest() && hasAudioDest() ) {
			return this.mEngine.wpsolaPause();
		} else {
			return JWpsolaCodes.WPSOLA_ERROR;
		}
	}

	public int wpsolaResume() {
		if ( hasEventDest() && hasAudioDest() ) {
			return this.mEngine.wpsolaResume();
		} else {
			return JWpsolaCodes.WPSOLA_ERROR;
		}
	}

	public int wpsolaStop() {
		if ( hasEventDest() && hasAudioDest() ) {
			return this.mEngine.wpsolaStop();
		} else {
			return JWpsolaCodes.WPSOLA_ERROR;
		}
	}

	public int wpsolaOpen( String speaker_cmd, int language, short gender ) {
		return this.mEngine.wpsolaOpen( speaker_cmd, language, gender );
	}

	public int wpsolaWakeUp() {
		return this.mEngine.wpsolaWakeUp();
	}

	public int wpsolaGetStatus() {
		return this.mEngine.wpsolaGetStatus();
	}

	public int wpsolaGetModeInfo( int index, JTtsEModeInfo mode ) {
		return this.mEngine.wpsolaGetModeInfo( index, mode );
	}

	public int wpsolaGetNbMode() {
		return this.mEngine.wpsolaGetNbMode();
	}

	public iWPsolaEventDest getEventDest() {
		return this.mEventDest;
	}

	/**
	 * The destination is kept here, where the engine's getters read it, and is also handed to the
	 * engine.
	 */
	public void setEventDest( iWPsolaEventDest aEventDest ) {
		this.mEventDest = aEventDest;
		this.mEngine.setEventDest( this.mEventDest );
	}

	public iWPsolaAudioDest getAudioDest() {
		return this.mAudioDest;
	}

	public void setAudioDest( iWPsolaAudioDest aAudioDest ) {
		this.mAudioDest = aAudioDest;
		this.mEngine.setAudioDest( this.mAudioDest );
	}

	public int wpsolaGetAllModeInfo( JTtsEModeInfo[] allModeInfo, int modeCount ) {
		return this.mEngine.wpsolaGetAllModeInfo( allModeInfo, modeCount );
	}

}
