/*
 * Lets a mode description build the engine it names; any failure is thrown.
 */
package javax.speech;

/**
 * Implemented by an EngineModeDesc that can create the engine it describes.
 */
public interface EngineCreate {

    public Engine createEngine() throws IllegalArgumentException, EngineException, SecurityException;
}
