/*
 * Declares the life cycle shared by every speech engine: allocating and releasing its resources,
 * pausing and resuming, and reading, testing or waiting on its state, held as a long. It also
 * hands out the engine's audio, vocabulary and property objects and its mode description, and
 * keeps EngineListeners for its state changes.
 */
package javax.speech;

/**
 * The Engine interface is the parent of all speech engines. It holds the
 * allocation and pause/resume state of the engine, its audio manager and its
 * listeners.
 */
public interface Engine {

    public void allocate() throws EngineException, EngineStateError;

    public void deallocate() throws EngineException, EngineStateError;

    public void pause() throws EngineStateError;

    public void resume() throws AudioException, EngineStateError;

    public long getEngineState();

    public void waitEngineState(long state) throws InterruptedException, IllegalArgumentException;

    public boolean testEngineState(long state) throws IllegalArgumentException;

    public AudioManager getAudioManager();

    public VocabManager getVocabManager() throws EngineStateError;

    public EngineProperties getEngineProperties();

    public EngineModeDesc getEngineModeDesc() throws SecurityException;

    public void addEngineListener(EngineListener listener);

    public void removeEngineListener(EngineListener listener);
}
