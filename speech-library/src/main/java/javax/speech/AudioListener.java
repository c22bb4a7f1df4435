package javax.speech;

/**
 * The type of the listeners that an AudioManager holds.
 */
public interface AudioListener {
}
