/*
 * Adds the queue callbacks queueEmptied and queueUpdated, each given a SynthesizerEvent, to the
 * engine callbacks.
 */
package javax.speech.synthesis;

import javax.speech.EngineListener;

/**
 * An EngineListener that also hears the changes of a Synthesizer's queue.
 */
public interface SynthesizerListener extends EngineListener {

    public void queueEmptied(SynthesizerEvent event);

    public void queueUpdated(SynthesizerEvent event);
}
