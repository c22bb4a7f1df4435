/*
 * Event about one spoken item; its source is that item, typed Object so any spoken object fits,
 * and the constructor only forwards source and id.
 */
package javax.speech.synthesis;

import javax.speech.SpeechEvent;

/**
 * A SpeakableEvent tells of the progress of one spoken object, its source.
 */
public class SpeakableEvent extends SpeechEvent {

    /**
     * Constructs a SpeakableEvent for the given object <i>source</i>.
     *
     * @param source The object being spoken
     * @param id     The identifier of this type of speakable event
     */
    public SpeakableEvent(Object source, int id) {
	super(source, id);
    }
}
