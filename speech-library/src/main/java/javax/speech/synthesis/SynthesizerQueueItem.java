/*
 * Holds one queued request as four values set in the constructor and never changed, since there
 * are no setters. Nothing is checked, so source, text and listener may be null. isPlainText tells
 * whether text is plain text or JSML, which decides how the text must be read.
 */
package javax.speech.synthesis;

/**
 * One item of a Synthesizer's queue: the object it came from, its text and
 * the listener given with it.
 */
public class SynthesizerQueueItem {

    private Object source;
    private String text;
    private boolean plainText;
    private SpeakableListener listener;

    public SynthesizerQueueItem(Object source, String text, boolean plainText, SpeakableListener listener) {
	this.source = source;
	this.text = text;
	this.plainText = plainText;
	this.listener = listener;
    }

    /**
     * Returns the object that was given to speak.
     */
    public Object getSource() {
	return source;
    }

    public String getText() {
	return text;
    }

    /**
     * True for plain text, false for JSML text.
     */
    public boolean isPlainText() {
	return plainText;
    }

    public SpeakableListener getSpeakableListener() {
	return listener;
    }
}
