/*
 * A checked exception carrying a message, which callers must catch or declare.
 */
package javax.speech;

/**
 * Signals that an engine could not be created, registered or allocated.
 */
public class EngineException extends Exception {

    public EngineException(String message) {
	super(message);
    }
}
