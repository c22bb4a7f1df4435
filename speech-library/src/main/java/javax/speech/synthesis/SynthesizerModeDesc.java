/*
 * Describes a synthesizer mode as the EngineModeDesc fields plus a list of voices; addVoice
 * appends whatever it gets, so null and duplicates are kept.
 */
package javax.speech.synthesis;

import java.util.Vector;

import javax.speech.EngineModeDesc;

/**
 * The SynthesizerModeDesc adds to the EngineModeDesc the voices of a
 * synthesizer mode.
 */
public class SynthesizerModeDesc extends EngineModeDesc {

    /**
     * The voices, in the order they were added.
     */
    private Vector voices = new Vector();

    /**
     * Constructs a SynthesizerModeDesc of null values and no voice.
     */
    public SynthesizerModeDesc() {
	super();
    }

    /**
     * Adds a voice to this mode.
     */
    public void addVoice(Voice voice) {
	voices.addElement(voice);
    }

    /**
     * Returns the voices of this mode in the order they were added.
     */
    public Voice[] getVoices() {
	// A new array each call: changing it leaves the list alone, and no voices gives an empty
	// array, never null.
	Voice[] result = new Voice[voices.size()];
	voices.copyInto(result);
	return result;
    }
}
