/*
 * Extends the Engine life cycle with speaking. JSML text comes as a Speakable, a URL or a String,
 * and plain text through speakPlainText, each with a SpeakableListener for that request. Requests
 * wait in a queue that enumerateQueue lists and the cancel methods act on with no argument, by
 * source object, or all at once. Voice, pitch, rate and volume are set through
 * SynthesizerProperties.
 */
package javax.speech.synthesis;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.speech.Engine;
import javax.speech.EngineStateError;

/**
 * A Synthesizer is an Engine that speaks the text given to it, through a
 * queue of items.
 */
public interface Synthesizer extends Engine {

    public void speak(Speakable JSMLtext, SpeakableListener listener) throws JSMLException, EngineStateError;

    public void speak(URL JSMLurl, SpeakableListener listener)
	    throws JSMLException, MalformedURLException, IOException, EngineStateError;

    public void speak(String JSMLText, SpeakableListener listener) throws JSMLException, EngineStateError;

    public void speakPlainText(String text, SpeakableListener listener) throws EngineStateError;

    public String phoneme(String text) throws EngineStateError;

    public Enumeration enumerateQueue() throws EngineStateError;

    public void cancel() throws EngineStateError;

    public void cancel(Object source) throws IllegalArgumentException, EngineStateError;

    public void cancelAll() throws EngineStateError;

    public SynthesizerProperties getSynthesizerProperties();

    public void addSpeakableListener(SpeakableListener listener);

    public void removeSpeakableListener(SpeakableListener listener);
}
