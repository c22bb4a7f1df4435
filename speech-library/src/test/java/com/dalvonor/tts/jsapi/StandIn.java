/*
 * Starts a SpeechServerStub on a free port and writes that port, with the loopback address, into
 * the properties file in the user's home directory. Recorder turns every engine, synthesizer and
 * speakable callback into a named event in one list and collects the audio written to it; tests
 * wait on those names with await. peak measures the loudest sample of recorded audio.
 */
package com.dalvonor.tts.jsapi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.speech.EngineAdapter;
import javax.speech.EngineErrorEvent;
import javax.speech.EngineEvent;
import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.SynthesizerEvent;
import javax.speech.synthesis.SynthesizerListener;

import speechserver.SpeechServerStub;

/**
 * Test helpers: the stand-in speech server on a free port, named in the tests' elanjsapi.properties,
 * and a listener that records the events and the audio of a synthesizer.
 */
public class StandIn {

    public static SpeechServerStub startServer() throws IOException {
        // Port 0 lets the system choose a free port, which getPort then reports for the settings.
        SpeechServerStub server = new SpeechServerStub(0);
        server.start();
        writeSettings(server.getPort());
        return server;
    }

    public static void writeSettings(int port) throws IOException {
        // Overwrites the file each time, so only the last server started is named.
        FileWriter writer = new FileWriter(new File(System.getProperty("user.home"), "elanjsapi.properties"));
        writer.write("serverIP=127.0.0.1\nserverPort=" + port + "\n");
        writer.close();
    }

    /** Records event names in order, and the audio written to it. */
    public static class Recorder extends EngineAdapter
            implements SynthesizerListener, SpeakableListener, ElanAudioListener {
        public final List<String> events = new ArrayList<String>();
        public final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        public synchronized void record(String event) {
            events.add(event);
            notifyAll();
        }

        /** Waits up to 20 s for the event, and tells whether it came. */
        public synchronized boolean await(String event) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            // wait(100) ends every 100 ms, so the 20 s deadline is checked even when no event
            // comes.
            while (!events.contains(event) && System.currentTimeMillis() < end)
                wait(100);
            return events.contains(event);
        }

        public synchronized List<String> events() {
            // A copy, so callers can read it while listener threads keep adding under the lock.
            return new ArrayList<String>(events);
        }

        public synchronized byte[] audio() {
            return audio.toByteArray();
        }

        /**
         * Shares the lock with audio(), so a snapshot never holds half of one chunk.
         */
        public synchronized void write(byte[] b, int off, int len) {
            audio.write(b, off, len);
        }

        public int getFreeSpace() {
            return 0x00FFFFFF;
        }

        public void markerReached(SpeakableEvent e) { record("marker"); }
        public void speakableCancelled(SpeakableEvent e) { record("cancelled " + e.getSource()); }
        /**
         * Speakable events name their source, the spoken text for speakPlainText, so tests can
         * wait for one text's end; engine events carry no source.
         */
        public void speakableEnded(SpeakableEvent e) { record("ended " + e.getSource()); }
        public void speakablePaused(SpeakableEvent e) { record("paused " + e.getSource()); }
        public void speakableResumed(SpeakableEvent e) { record("resumed " + e.getSource()); }
        public void speakableStarted(SpeakableEvent e) { record("started " + e.getSource()); }
        public void topOfQueue(SpeakableEvent e) { record("top " + e.getSource()); }
        public void wordStarted(SpeakableEvent e) { record("word"); }

        public void engineAllocatingResources(EngineEvent e) { record("allocating"); }
        public void engineAllocated(EngineEvent e) { record("allocated"); }
        public void enginePaused(EngineEvent e) { record("paused"); }
        public void engineResumed(EngineEvent e) { record("resumed"); }
        public void engineDeallocatingResources(EngineEvent e) { record("deallocating"); }
        public void engineDeallocated(EngineEvent e) { record("deallocated"); }
        /**
         * Error names begin with error, which the tests search for, followed by the cause's
         * string.
         */
        public void engineError(EngineErrorEvent e) { record("error " + e.getEngineError()); }
        public void queueEmptied(SynthesizerEvent e) { record("queueEmptied"); }
        public void queueUpdated(SynthesizerEvent e) { record("queueUpdated"); }
    }

    /** The largest sample of 16-bit little-endian PCM. */
    public static int peak(byte[] pcm) {
        int peak = 0;
        // The low byte is masked to stay unsigned and the high one keeps its sign; bytes 0x18,
        // 0xFC give -1000, so the peak is 1000. A trailing odd byte is skipped.
        for (int i = 0; i + 1 < pcm.length; i += 2)
            peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8))));
        return peak;
    }
}
