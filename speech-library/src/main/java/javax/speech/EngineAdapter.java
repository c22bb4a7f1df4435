package javax.speech;

/**
 * The EngineAdapter provides a default implementation of the EngineListener
 * interface. This class has methods that is defined and these methods do nothings.
 * This class exists from a convenience point of view as a user may extend this
 * class and override only the desired methods.
 */

public class EngineAdapter implements EngineListener {

    /**
     * Called when the engine is paused.
     *
     * This method does nothing.
     *
     * @param event EngineEvent
     */
    public void enginePaused(EngineEvent event) {}

    /**
     * Called when the engine is resumed.
     *
     * This method does nothing.
     *
     * @param event EngineEvent
     */
    public void engineResumed(EngineEvent event) {}

    /**
     * Called when the engine is allocated.
     *
     * This method does nothing.
     *
     * @param event EngineEvent
     */
    public void engineAllocated(EngineEvent event) {}

    /**
     * Called when the engine is deallocated.
     *
     * This method does nothing.
     *
     * @param event EngineEvent
     */
    public void engineDeallocated(EngineEvent event) {}

    /**
     * Called when the engine is allocating resources.
     *
     * This method does nothing.
     *
     * @param event EngineEvent
     */
    public void engineAllocatingResources(EngineEvent event) {}

    /**
     * Called when the engine is deallocating resources.
     *
     * This method does nothing.
     *
     * @param event EngineEvent
     */
    public void engineDeallocatingResources(EngineEvent event) {}

    /**
     * Called when an engine error occurs.
     *
     * This method does nothing.
     *
     * @param event EngineErrorEvent
     */
    public void engineError(EngineErrorEvent event) {}

}
