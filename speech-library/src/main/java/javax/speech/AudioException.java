/*
 * A checked exception for audio failures; it carries only a message.
 */
package javax.speech;

/**
 * Signals an error of the audio input or output of an engine.
 */
public class AudioException extends Exception {

    public AudioException(String message) {
	super(message);
    }
}
