/*
 * Runs the library end to end against a SpeechServerStub started once for the class: listing
 * synthesizer modes through Central, with and without a required locale, then creating, allocating
 * and speaking with a synthesizer in each of two voices.
 */
package com.dalvonor.tts.jsapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.speech.Central;
import javax.speech.EngineList;
import javax.speech.EngineModeDesc;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerModeDesc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import speechserver.SpeechServerStub;

/** The library's jobs against the stand-in speech server, as a caller of Central runs them. */
public class SpeechServerTest {

    private static SpeechServerStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        // startServer also writes the port into the settings file the library reads, so this must
        // run before Central is first used.
        server = StandIn.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void availableSynthesizersListsTheServersVoices() {
        EngineList all = Central.availableSynthesizers(null);
        // With no requirement both of the server's modes come back, English first, then French.
        assertEquals(2, all.size());
        ElanSynthModeDesc english = (ElanSynthModeDesc) all.elementAt(0);
        ElanSynthModeDesc french = (ElanSynthModeDesc) all.elementAt(1);
        assertEquals("English (US)", english.getModeName());
        assertEquals(Locale.US, english.getLocale());
        assertEquals("French (France)", french.getModeName());
        assertEquals(Locale.FRANCE, french.getLocale());

        SynthesizerModeDesc required = new SynthesizerModeDesc();
        required.setLocale(Locale.FRANCE);
        EngineList frenchOnly = Central.availableSynthesizers(required);
        assertEquals(1, frenchOnly.size());
        assertEquals("French (France)", ((SynthesizerModeDesc) frenchOnly.elementAt(0)).getModeName());
    }

    private static byte[] speak(Synthesizer synth, String text) throws Exception {
        // One Recorder serves as audio listener and speakable listener, so it gathers both the
        // samples and the item's events.
        StandIn.Recorder recorder = new StandIn.Recorder();
        synth.getAudioManager().addAudioListener(recorder);
        synth.speakPlainText(text, recorder);
        // The event names carry the source, here the text itself, so waiting on this exact name
        // waits for this text's end.
        assertTrue(recorder.await("ended " + text));
        synth.getAudioManager().removeAudioListener(recorder);
        // The first two events must be the start and end of this text, with nothing else between.
        assertEquals("started " + text, recorder.events().get(0));
        assertEquals("ended " + text, recorder.events().get(1));
        return recorder.audio();
    }

    @Test
    public void aCreatedSynthesizerSpeaksTextsInEitherVoice() throws Exception {
        EngineList modes = Central.availableSynthesizers(null);
        Synthesizer english = Central.createSynthesizer((EngineModeDesc) modes.elementAt(0));
        english.allocate();

        byte[] shortText = speak(english, "Hello.");
        byte[] longText = speak(english, "Hello, this sentence is a good deal longer than the first one.");
        // A peak above 1000 shows real sound rather than silence; the longer text must yield more
        // than twice the bytes, and the same text the same bytes again.
        assertTrue(StandIn.peak(shortText) > 1000);
        assertTrue(longText.length > 2 * shortText.length);
        assertArrayEquals(shortText, speak(english, "Hello."));

        // The other voice reopens the engine, which closes the first voice's notifications quietly.
        StandIn.Recorder englishEvents = new StandIn.Recorder();
        // Listens on the English engine from here on, so anything it reports while the French one
        // takes over is caught.
        english.addEngineListener(englishEvents);
        Synthesizer french = Central.createSynthesizer((EngineModeDesc) modes.elementAt(1));
        french.allocate();
        byte[] frenchText = speak(french, "Hello.");
        assertTrue(StandIn.peak(frenchText) > 1000);
        assertTrue(!java.util.Arrays.equals(shortText, frenchText));
        // The last English text's queueEmptied may still arrive after its end; no error may.
        for (String event : englishEvents.events())
            assertTrue(event, !event.startsWith("error"));
    }
}
