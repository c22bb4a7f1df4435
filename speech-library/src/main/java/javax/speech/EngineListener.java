/*
 * Callbacks an engine calls on each state change, each given the EngineEvent with old and new
 * states; engineError instead gets the EngineErrorEvent carrying the cause.
 */
package javax.speech;

/**
 * Receives the EngineEvents of an Engine: its allocation, pause and resume
 * changes and its errors.
 */
public interface EngineListener {

    public void enginePaused(EngineEvent event);

    public void engineResumed(EngineEvent event);

    public void engineAllocated(EngineEvent event);

    public void engineDeallocated(EngineEvent event);

    public void engineAllocatingResources(EngineEvent event);

    public void engineDeallocatingResources(EngineEvent event);

    public void engineError(EngineErrorEvent event);
}
