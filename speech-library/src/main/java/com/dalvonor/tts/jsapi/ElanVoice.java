package com.dalvonor.tts.jsapi;

import javax.sound.sampled.AudioFormat;
import javax.speech.synthesis.Voice;

/**
 * It is an extension of the Voice class of the Java Speech API and contains a mapping to
 * the ELAN's specific audio format.
 *
 */
public class ElanVoice extends Voice {

	/**
	 * Set from the mode description's getAudioFormat when the voice is built; the reference is
	 * stored as given.
	 */
	protected  AudioFormat mAudioFormat;

	public ElanVoice(String aName, int aGender, int aAge, String aStyle, AudioFormat aAudioFormat) {
            super(aName, aGender, aAge, aStyle);
            mAudioFormat = aAudioFormat;
	}

	/**
	 * Get the AudioFormat of the Voice
	 * 
	 */
	public AudioFormat getAudioFormat() {
            return mAudioFormat;
	}

	/**
	 * Lets subclasses and the package replace the format after construction.
	 */
	protected void setAudioFormat(AudioFormat aAudioFormat) {
            mAudioFormat = aAudioFormat;
		
	}
}
