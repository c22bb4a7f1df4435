/*
 * An unchecked Error, so callers need not catch or declare it.
 */
package javax.speech;

/**
 * Signals a call that the engine cannot take in its current state, such as
 * speaking while it is deallocated.
 */
public class EngineStateError extends Error {

    public EngineStateError(String message) {
	super(message);
    }
}
