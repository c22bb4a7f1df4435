package javax.speech;

import java.util.EventObject;

/**
 * SpeechEvent is the base class for all events that occur in
 * a speech engine. The source attribute specifies the origin of the
 * event and the id attribute specifies the type of the event.
 */
public class SpeechEvent extends EventObject {

    /**
     * Type attribute of the speech event.
     */
    protected int id;

    /**
     * Constructs a SpeechEvent for the given source.
     */
    protected SpeechEvent(Object source) {
	// This constructor leaves id at 0, so getId cannot tell it apart from an event created with id
	// 0.
	super(source);
    }

    /**
     * Initialises the event type
     * @param source Engine generating this event
     * @param id Type of speech event.
     * @see EventObject
     */
    protected SpeechEvent(Object source, int id) {
	super(source);
	this.id = id;
    }

    /**
     * Returns the identifier of this speech event.
     *
     * @return the identifier.
     */
    public int getId() {
	return id;
    }

    /**
     * Returns the parameters string.
     */
    public String paramString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Speech Event - Source = [");
	sb.append(getSource());
	sb.append("] ID = [");
	sb.append(getId());
	sb.append("]");
	return sb.toString();
    }

    /**
     * Delegates to paramString, so subclasses that override paramString, such as AudioEvent,
     * change toString as well.
     */
    public String toString() {
	return paramString();
    }
}
