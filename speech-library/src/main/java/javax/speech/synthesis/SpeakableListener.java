/*
 * Callbacks following one spoken item: reaching the queue's top, start, words, markers, pause,
 * resume, end or cancellation, each given a SpeakableEvent naming the item.
 */
package javax.speech.synthesis;

/**
 * Receives the SpeakableEvents of the objects that a Synthesizer speaks.
 */
public interface SpeakableListener {

    public void markerReached(SpeakableEvent event);

    public void speakableCancelled(SpeakableEvent event);

    public void speakableEnded(SpeakableEvent event);

    public void speakablePaused(SpeakableEvent event);

    public void speakableResumed(SpeakableEvent event);

    public void speakableStarted(SpeakableEvent event);

    public void topOfQueue(SpeakableEvent event);

    public void wordStarted(SpeakableEvent event);
}
