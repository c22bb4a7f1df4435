package javax.speech;

/**
 * An EngineCentral is listed in a speech.properties file or registered with
 * Central, and tells which engine modes it offers.
 */
public interface EngineCentral {

    /**
     * Returns the modes of this central that match <i>require</i>, or null
     * when none matches.
     */
    public EngineList createEngineList(EngineModeDesc require) throws SecurityException;
}
