package com.dalvonor.tts.jsapi;

import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.Synthesizer;

/**
 *
 * The TemporarySpeakableListener allows a temporary SpeakableListener from the
 * application to be invoked as events occur from the Synthesizer before
 * finally detaching itself from the Synthesizer if the speak operation ends or
 * is cancelled.
 *
 * In each method it merely passes on all events to the app's specified
 * listener (if any). When the speakable ends or is cancelled it removes itself
 * from the Synthesizer as a SpeakableListener (via the Synthesizer's
 * removeSpeakableListener method).
 *
 *
 */

class TemporarySpeakableListener implements SpeakableListener {
	/**
	 * Data member to hold the currently active speakable listener
	 */
	private SpeakableListener mSpeakableListener;

	/**
	 * Data member to hold the synth that we are currently listening to
	 */
	private Synthesizer mSynth;

	/**
	 * Constructor. A speakable listener and a synth are passed in.
	 * 
	 * @param listener
	 *            A speakable listener passed in from the application
	 * @param synth
	 *            a synth that this TemporarySpeakableListener will listen to
	 */
	protected TemporarySpeakableListener(SpeakableListener listener,
			Synthesizer synth) {
		// The application listener may be null; every callback then only does the bookkeeping, so
		// each null check below must stay.
		this.mSpeakableListener = listener;
		this.mSynth = synth;
	}

	/**
	 * markerReached gets called when ever a marker is reached.
	 */
	public void markerReached(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.markerReached(event);
	}

	/**
	 * called when speaking a text is cancelled
	 */
	public void speakableCancelled(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.speakableCancelled(event);
		// Detaching comes after forwarding, so the application sees the cancel first. Cancel and
		// end are the only events that detach, so a speakable that reaches neither keeps this
		// wrapper registered.
		mSynth.removeSpeakableListener(this);
	}

	/**
	 * Called when the speaking a text is ended
	 */
	public void speakableEnded(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.speakableEnded(event);
		// Same detach as on cancel; mSynth must be non-null or this throws after the application
		// listener has already run.
		mSynth.removeSpeakableListener(this);

	}

	/**
	 * Called when the speaking a text is paused
	 */
	public void speakablePaused(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.speakablePaused(event);
	}

	/**
	 * Called when the speaking a text is resumed
	 */
	public void speakableResumed(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.speakableResumed(event);
	}

	/**
	 * Called when the speaking a text is started
	 */
	public void speakableStarted(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.speakableStarted(event);
	}

	/**
	 * Called when the speaking a text is at top of queue
	 */
	public void topOfQueue(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.topOfQueue(event);
	}

	/**
	 * Called when a word of the spoken text is started
	 */
	public void wordStarted(SpeakableEvent event) {
		if (mSpeakableListener != null)
			mSpeakableListener.wordStarted(event);
	}

}
