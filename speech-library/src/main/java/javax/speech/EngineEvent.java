/*
 * Records one change of an engine's state as two longs: the constructor passes source and id to
 * SpeechEvent and stores both states as given, unchecked. The fields are protected, so subclasses
 * such as EngineErrorEvent and SynthesizerEvent read them directly.
 */
package javax.speech;

/**
 * An EngineEvent tells of a change of an Engine's state, with the state
 * before and after it.
 */
public class EngineEvent extends SpeechEvent {

    /**
     * Engine state before the change.
     */
    protected long oldEngineState;

    /**
     * Engine state after the change.
     */
    protected long newEngineState;

    /**
     * Constructs an EngineEvent for the given Engine <i>source</i>.
     *
     * @param source         The Engine that generated this event
     * @param id             The identifier of this type of engine event
     * @param oldEngineState The engine state before the change
     * @param newEngineState The engine state after the change
     */
    public EngineEvent(Engine source, int id, long oldEngineState, long newEngineState) {
	super(source, id);
	this.oldEngineState = oldEngineState;
	this.newEngineState = newEngineState;
    }
}
