/*
 * Exposes synthesizer properties: the voice given at construction, and a pitch that is read from
 * and written to the engine. The other getters return 0 or null, and the other setters, reset and
 * the listener methods do nothing.
 */
package com.dalvonor.tts.jsapi;

import com.dalvonor.tts.internal.jpsola.iAbstractTTS;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.speech.synthesis.SynthesizerProperties;
import javax.speech.synthesis.Voice;

public class SynthesizerPropertiesImpl implements SynthesizerProperties
{
    private iAbstractTTS ttsEngine;
    private ElanVoice mCurrentVoice;
    int defPitch;
    int defRate;

    public SynthesizerPropertiesImpl(iAbstractTTS ttsEngine, ElanVoice aVoice)
    {
        this.ttsEngine = ttsEngine;
        this.mCurrentVoice = aVoice;
    }

    public Component getControlComponent(){return null;}

    public void reset(){}

    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
    }

    public Voice getVoice()
    {
        return mCurrentVoice;
    }

    public void setVoice(Voice voice)
        throws PropertyVetoException
    {

    }

    public float getPitch()
    {
        // The engine's integer pitch is widened to float.
        return ttsEngine.wpsolaGetPitch();
    }

    public void setPitch(float pitch)
        throws PropertyVetoException
    {
        // The cast truncates toward zero, so 52.9 sets 52 and -1.5 sets -1.
        ttsEngine.wpsolaSetPitch((int)pitch);
    }

    public float getPitchRange()
    {
        return 0;
    }

    public void setPitchRange(float pitchRange)
        throws PropertyVetoException
    {
    }

    public float getSpeakingRate()
    {
        return 0;
    }

    public void setSpeakingRate(float aWordsPerMinute)
        throws PropertyVetoException
    {
    }
    public float getVolume(){return 0;}
    public void setVolume(float volume)throws PropertyVetoException{}
}
