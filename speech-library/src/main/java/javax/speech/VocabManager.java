package javax.speech;

/**
 * The vocabulary manager of an Engine.
 */
public interface VocabManager {
}
