/*
 * Keeps the audio listeners of an engine, storing only those that also implement
 * ElanAudioListener; getAudioListeners hands out the live list itself.
 */
package com.dalvonor.tts.jsapi;

import java.util.LinkedList;

import javax.speech.AudioListener;
import javax.speech.AudioManager;

/**
 *	A JAVA Speech API AudioManager implementation
 */

public class AudioManagerImpl implements AudioManager {

	private LinkedList mAudioListeners;

        protected AudioManagerImpl() {
            mAudioListeners=new LinkedList();
        }

	protected LinkedList getAudioListeners(){
            return mAudioListeners;
	}

	// AudioManager Methods
	public void addAudioListener(AudioListener aAudioListener) {
            // Only ElanAudioListener instances are bound
            if (aAudioListener instanceof ElanAudioListener) {
                // LinkedList allows duplicates, so a listener added twice is stored twice, and
                // each remove call drops only one copy.
                mAudioListeners.add(aAudioListener);
            }
	}

	public void removeAudioListener(AudioListener aAudioListener) {
            mAudioListeners.remove(aAudioListener);
	}
}
