package javax.speech.synthesis;

/**
 * Signals JSML text that cannot be spoken.
 */
public class JSMLException extends Exception {
}
