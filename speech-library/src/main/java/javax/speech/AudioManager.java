/*
 * Lets callers attach and detach AudioListeners on one engine's audio.
 */
package javax.speech;

/**
 * Holds the AudioListeners of an Engine.
 */
public interface AudioManager {

    public void addAudioListener(AudioListener listener);

    public void removeAudioListener(AudioListener listener);
}
