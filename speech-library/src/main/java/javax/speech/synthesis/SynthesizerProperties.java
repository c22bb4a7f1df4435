/*
 * Adds voice, pitch, pitch range, speaking rate and volume to EngineProperties, each with a getter
 * and a setter. Every setter may throw PropertyVetoException, the JavaBeans signal that a new
 * value was refused, so callers must allow for the old value staying.
 */
package javax.speech.synthesis;

import java.beans.PropertyVetoException;

import javax.speech.EngineProperties;

/**
 * The run-time properties of a Synthesizer: its voice, pitch, rate and volume.
 */
public interface SynthesizerProperties extends EngineProperties {

    public Voice getVoice();

    public void setVoice(Voice voice) throws PropertyVetoException;

    public float getPitch();

    public void setPitch(float hertz) throws PropertyVetoException;

    public float getPitchRange();

    public void setPitchRange(float hertz) throws PropertyVetoException;

    public float getSpeakingRate();

    public void setSpeakingRate(float wpm) throws PropertyVetoException;

    public float getVolume();

    public void setVolume(float volume) throws PropertyVetoException;
}
