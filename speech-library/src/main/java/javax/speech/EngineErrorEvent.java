/*
 * Adds a cause to an EngineEvent: the constructor forwards source, id and both states, and keeps
 * the Throwable as given, so getEngineError returns that same object, null included.
 */
package javax.speech;

/**
 * An EngineErrorEvent tells of an error of an Engine and carries its cause.
 */
public class EngineErrorEvent extends EngineEvent {

    /**
     * The error that the engine met.
     */
    protected Throwable problem;

    public EngineErrorEvent(Engine source, int id, Throwable problem, long oldEngineState, long newEngineState) {
	super(source, id, oldEngineState, newEngineState);
	this.problem = problem;
    }

    /**
     * Returns the error that the engine met (may be null).
     */
    public Throwable getEngineError() {
	return problem;
    }
}
