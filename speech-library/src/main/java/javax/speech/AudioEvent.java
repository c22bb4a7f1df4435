package javax.speech;

/**
 *
 * The <code>AudioEvent</code> is the base class for all
 * events relating to audio management of an Engine (such as audio input and
 * output).
 *
 *
 */
public class AudioEvent extends SpeechEvent {

    /**
     * Constructs an AudioEvent for the given Engine <i>source</i>.
     * Initialises the eventID.
     *
     * @param source The Engine that generated this AudioEvent
     * @param id     The identifier of this type of audio event.
     */
    public AudioEvent(Engine source, int id) {
	/* Call the SpeechEvent (super-class) constructor. */
	super(source, id);
    }

    /**
     * Same layout as SpeechEvent.paramString but labelled differently, e.g. "Audio Event - Source
     * = [engine] ID = [5]".
     */
    public String paramString() {
	StringBuffer sb = new StringBuffer();
	sb.append("Audio Event - Source = [");
	sb.append(getSource());
	sb.append("] ID = [");
	sb.append(getId());
	sb.append("]");
	return sb.toString();
    }
}
