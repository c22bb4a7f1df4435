/*
 * An EngineEvent with one more flag, topOfQueueChanged: the constructor forwards source, id and
 * both states and stores the flag as given; it is protected, so subclasses read it directly.
 */
package javax.speech.synthesis;

import javax.speech.EngineEvent;

/**
 * A SynthesizerEvent tells of a change of a Synthesizer's queue.
 */
public class SynthesizerEvent extends EngineEvent {

    /**
     * True when the item at the top of the queue changed.
     */
    protected boolean topOfQueueChanged;

    public SynthesizerEvent(Synthesizer source, int id, boolean topOfQueueChanged,
			    long oldEngineState, long newEngineState) {
	super(source, id, oldEngineState, newEngineState);
	this.topOfQueueChanged = topOfQueueChanged;
    }
}
