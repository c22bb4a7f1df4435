/*
 * Runs the synthesizer against a speech server that is started once for the class, with one
 * Synthesizer shared by every test. Before each test the synthesizer is allocated and the test
 * waits until the queue is empty, so items left by an earlier test cannot leak into the next one.
 * Tests attach StandIn.Recorder as an engine, speakable or audio listener and compare the event
 * strings it collects ("started X", "ended X") in order. HeldAudio blocks the audio path so an
 * item can be caught mid-speech. The last two tests build a SynthesizerImpl over a proxy engine
 * and need no server.
 */
package com.dalvonor.tts.jsapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.speech.Central;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerEvent;
import javax.speech.synthesis.SynthesizerQueueItem;

import com.dalvonor.tts.internal.jpsola.JTtsEModeInfo;
import com.dalvonor.tts.internal.jpsola.iAbstractTTS;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import speechserver.SpeechServerStub;

/** The synthesizer's events, pause and resume, queue control, pitch and speak(URL). */
public class SynthesizerImplTest {

    /**
     * State bits as this library numbers them; waitEngineState and testEngineState take them as
     * masks.
     */
    private static final long ALLOCATED = 4L, QUEUE_NOT_EMPTY = 128L;

    private static SpeechServerStub server;
    private static Synthesizer synth;

    @BeforeClass
    public static void createSynthesizer() throws Exception {
        // The server must be up before createSynthesizer: with no server answering,
        // createSynthesizer(null) gives null, as CentralTest checks.
        server = StandIn.startServer();
        synth = Central.createSynthesizer(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Closing the listening socket stops new connections only; sessions already running are
        // not closed here.
        server.close();
    }

    @Before
    public void allocate() throws Exception {
        // Tests that deallocate, such as engineListenerHearsEachStateChange, rely on this call to
        // bring the engine back before the next test.
        synth.allocate();
        // Blocks until the ALLOCATED bit is set, because allocate alone does not guarantee the
        // engine is ready when it returns.
        synth.waitEngineState(ALLOCATED);
        // An item's end is told before the queue lets it go: each test starts on an empty queue.
        while (synth.testEngineState(QUEUE_NOT_EMPTY))
            Thread.sleep(10);
    }

    /** Holds the first block of audio until released; remembers when audio last came. */
    static class HeldAudio implements ElanAudioListener {
        /**
         * Counted down by the first write, so the test learns that speaking has reached the audio
         * stage.
         */
        final CountDownLatch first = new CountDownLatch(1);
        /**
         * Every write waits on this latch; once it is counted down it stays at zero, so later
         * writes pass straight through.
         */
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Volatile because the audio thread writes it and the test thread reads it in awaitRunOut.
         */
        volatile long lastWrite;

        /**
         * Blocking here holds the thread that delivers audio, which freezes the item mid-speech
         * until release is counted down.
         */
        public void write(byte[] b, int off, int len) {
            lastWrite = System.currentTimeMillis();
            first.countDown();
            try {
                release.await();
            } catch (InterruptedException ex) {
                // Restores the interrupt flag so the thread that delivers audio still sees it.
                Thread.currentThread().interrupt();
            }
        }

        public int getFreeSpace() {
            // A fixed value, whatever has been written.
            return 0x00FFFFFF;
        }

        void awaitRunOut() throws InterruptedException {
            // Returns only after a full second with no write. If no write has ever come, lastWrite
            // is 0, so the loop ends at once.
            while (System.currentTimeMillis() - lastWrite < 1000)
                Thread.sleep(100);
        }
    }

    @Test
    public void engineListenerHearsEachStateChange() throws Exception {
        // The @Before step left the engine allocated; deallocating first makes the next allocate
        // produce the allocating and allocated events.
        synth.deallocate();
        StandIn.Recorder recorder = new StandIn.Recorder();
        synth.addEngineListener(recorder);
        synth.allocate();
        // await blocks until the named event is heard and reports whether it came.
        assertTrue(recorder.await("allocated"));
        synth.pause();
        synth.resume();
        synth.deallocate();
        // Removed before reading, so the list is final when it is compared.
        synth.removeEngineListener(recorder);
        // Six events in exactly this order; the test ends deallocated, and the next @Before
        // allocates again.
        assertEquals(Arrays.asList("allocating", "allocated", "paused", "resumed", "deallocating", "deallocated"),
                recorder.events());
    }

    @Test
    public void speakingGoesOnAfterACancelledItemRunsOut() throws Exception {
        HeldAudio held = new HeldAudio();
        synth.getAudioManager().addAudioListener(held);
        StandIn.Recorder cancelled = new StandIn.Recorder();
        synth.speakPlainText("This text is cancelled while it is spoken.", cancelled);
        // Returns once the first audio block is held inside write, so the cancel below hits an
        // item that is being spoken.
        held.first.await();
        // Added after the item's own listener, which detaches itself when it hears the cancel.
        StandIn.Recorder addedLater = new StandIn.Recorder();
        synth.addSpeakableListener(addedLater);
        // With no argument, cancel acts on the item at the top of the queue, which is the one
        // being spoken.
        synth.cancel();
        synth.removeSpeakableListener(addedLater);
        // Lets the held write return, so the cancelled item's remaining audio can drain before the
        // next item is queued.
        held.release.countDown();
        held.awaitRunOut();
        synth.getAudioManager().removeAudioListener(held);
        assertTrue(cancelled.events().contains("cancelled This text is cancelled while it is spoken."));
        // The synthesizer-wide listener added during speaking hears the cancel as well as the
        // item's own listener.
        assertTrue(addedLater.events().contains("cancelled This text is cancelled while it is spoken."));

        StandIn.Recorder next = new StandIn.Recorder();
        synth.speakPlainText("The next one.", next);
        assertTrue(next.await("ended The next one."));
        // Exactly two events: nothing left over from the cancelled item reaches the next one.
        assertEquals(Arrays.asList("started The next one.", "ended The next one."), next.events());
    }

    @Test
    public void pauseWhenIdleHoldsTheQueueUntilResume() throws Exception {
        // Paused while the queue is empty, so the item below is queued but not started.
        synth.pause();
        StandIn.Recorder recorder = new StandIn.Recorder();
        // The recorder is both the audio listener and the item's listener; audio() returns the
        // bytes it received.
        synth.getAudioManager().addAudioListener(recorder);
        synth.speakPlainText("Held until resumed.", recorder);
        Thread.sleep(1500);
        assertEquals(0, recorder.audio().length);
        // After 1.5 s there is still no audio and the item is still queued.
        assertTrue(synth.testEngineState(QUEUE_NOT_EMPTY));

        synth.resume();
        assertTrue(recorder.await("ended Held until resumed."));
        synth.getAudioManager().removeAudioListener(recorder);
        // Audio appears only after resume.
        assertTrue(recorder.audio().length > 0);
    }

    @Test
    public void pauseAndResumeWhileSpeakingTellThePausedAndResumedSpeakable() throws Exception {
        HeldAudio held = new HeldAudio();
        synth.getAudioManager().addAudioListener(held);
        StandIn.Recorder recorder = new StandIn.Recorder();
        String text = "Paused and resumed.";
        synth.speakPlainText(text, recorder);
        held.first.await();
        // Pause and resume run while the audio thread is blocked in write, so both events fall
        // between started and ended.
        synth.pause();
        synth.resume();
        held.release.countDown();
        assertTrue(recorder.await("ended " + text));
        synth.getAudioManager().removeAudioListener(held);
        assertEquals(Arrays.asList("started " + text, "paused " + text, "resumed " + text, "ended " + text),
                recorder.events());
    }

    @Test
    public void pitchSetIsPitchGot() throws Exception {
        synth.getSynthesizerProperties().setPitch(60);
        // A delta of 0 demands exact equality after the value goes to the engine and back.
        assertEquals(60f, synth.getSynthesizerProperties().getPitch(), 0f);
    }

    @Test
    public void speakUrlSpeaksTheDocumentsText() throws Exception {
        String text = "Read from a file.";
        File file = File.createTempFile("speak", ".txt");
        // deleteOnExit removes the temporary file when the JVM ends, not at the end of this test.
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        URL url = file.toURI().toURL();

        StandIn.Recorder fromUrl = new StandIn.Recorder();
        synth.getAudioManager().addAudioListener(fromUrl);
        synth.speak(url, fromUrl);
        // The event strings carry the URL, so the source of an item spoken from a URL is the URL
        // itself.
        assertTrue(fromUrl.await("ended " + url));
        synth.getAudioManager().removeAudioListener(fromUrl);
        assertEquals(Arrays.asList("started " + url, "ended " + url), fromUrl.events());

        StandIn.Recorder plain = new StandIn.Recorder();
        synth.getAudioManager().addAudioListener(plain);
        synth.speakPlainText(text, plain);
        assertTrue(plain.await("ended " + text));
        synth.getAudioManager().removeAudioListener(plain);
        assertTrue(plain.audio().length > 0);
        // The audio is byte-identical to speaking the file's text as plain text, so the document
        // is read and spoken as that text.
        assertArrayEquals(plain.audio(), fromUrl.audio());
    }

    @Test
    public void queuedItemsCanBeListedAndCancelled() throws Exception {
        // Paused so that all three items stay in the queue while it is listed and cancelled.
        synth.pause();
        StandIn.Recorder recorder = new StandIn.Recorder();
        synth.addSpeakableListener(recorder);
        synth.addEngineListener(recorder);
        // A null item listener means these events reach the recorder only through the
        // synthesizer-wide listener.
        synth.speakPlainText("one", null);
        synth.speakPlainText("two", null);
        synth.speakPlainText("three", null);

        // Cancelling by source matches the plain-text string; the event is already recorded when
        // cancel returns, since the next line checks it at once.
        synth.cancel("two");
        assertTrue(recorder.events().contains("cancelled two"));
        List<Object> sources = new ArrayList<Object>();
        // The enumeration keeps queue order, so the survivors come back as one, three.
        for (Enumeration e = synth.enumerateQueue(); e.hasMoreElements(); )
            sources.add(((SynthesizerQueueItem) e.nextElement()).getSource());
        assertEquals(Arrays.asList("one", "three"), sources);

        try {
            // A source not in the queue throws IllegalArgumentException instead of being ignored.
            synth.cancel("four");
            fail("an unknown source was cancelled");
        } catch (IllegalArgumentException expected) {
        }

        synth.cancelAll();
        synth.resume();
        synth.removeSpeakableListener(recorder);
        synth.removeEngineListener(recorder);
        List<String> events = recorder.events();
        assertTrue(events.contains("cancelled one"));
        assertTrue(events.contains("cancelled three"));
        // queueEmptied is second to last because resume, which runs after cancelAll, adds one
        // engine event after it.
        assertEquals("queueEmptied", events.get(events.size() - 2));
        assertFalse(synth.testEngineState(QUEUE_NOT_EMPTY));
        // An empty queue is enumerated as null, not as an empty enumeration.
        assertEquals(null, synth.enumerateQueue());
    }

    @Test
    public void theQueueEmptiedBeforeTheSpeakingThreadTakesItLeavesThatThreadRunning() throws Exception {
        // The first queue update comes while the queue is held by the caller, and the speaking
        // thread, woken by it, waits for the queue; the queue is emptied before it gets it.
        final boolean[] cancelled = new boolean[1];
        StandIn.Recorder canceller = new StandIn.Recorder() {
            public void queueUpdated(SynthesizerEvent e) {
                if (cancelled[0])
                    return;
                cancelled[0] = true;
                try {
                    // The delay gives the woken speaking thread time to start waiting for the
                    // queue before cancelAll empties it.
                    Thread.sleep(300);
                    synth.cancelAll();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        synth.addEngineListener(canceller);
        synth.speakPlainText("Cancelled before it is spoken.", null);
        synth.removeEngineListener(canceller);
        // the speaking thread takes the emptied queue now
        Thread.sleep(300);
        StandIn.Recorder next = new StandIn.Recorder();
        synth.speakPlainText("Spoken after it.", next);
        // If the speaking thread had died on the emptied queue, this item would never end and
        // await would return false.
        assertTrue(next.await("ended Spoken after it."));
    }

    /** A synthesizer over an engine whose every call answers the result given. */
    private static SynthesizerImpl overEngine(final int result) {
        // Every method returning int answers result and every other method answers null, so result
        // alone decides whether engine calls succeed: 0 in the failing-open test, 1 in the state
        // test.
        iAbstractTTS engine = (iAbstractTTS) Proxy.newProxyInstance(iAbstractTTS.class.getClassLoader(),
                new Class[] {iAbstractTTS.class}, (proxy, method, args) -> method.getReturnType() == int.class ? result : null);
        JTtsEModeInfo info = new JTtsEModeInfo(false);
        info.szModeName = "stand-in";
        info.cmd = "stand-in";
        info.LanguageID = 1033;
        return new SynthesizerImpl(new ElanSynthModeDesc(info, engine), engine);
    }

    @Test
    public void anEngineThatDoesNotOpenIsReportedToTheEngineListeners() throws Exception {
        // Every int call answers 0, which the open treats as failure, as the expected error shows.
        SynthesizerImpl unopened = overEngine(0);
        StandIn.Recorder recorder = new StandIn.Recorder();
        unopened.addEngineListener(recorder);
        unopened.allocate();
        assertTrue(recorder.await("allocated"));
        // The open failure comes as an error event between allocating and allocated; allocation
        // still completes and tells allocated.
        assertEquals(Arrays.asList("allocating",
                "error javax.speech.EngineException: The engine could not be opened: stand-in", "allocated"),
                recorder.events());
    }

    /** Moves between two states many times, counting each time the state just entered is gone. */
    private static void toggle(SynthesizerImpl engine, long one, long other, AtomicInteger lost) {
        // 20000 rounds of two transitions, 40000 per thread.
        for (int i = 0; i < 20000; i++)
            for (long state : new long[] {one, other}) {
                engine.stateTransition(state);
                // Checked straight after this thread's own transition; if another thread's
                // concurrent transition overwrote the state with an older copy, this bit would be
                // missing.
                if (!engine.testEngineState(state))
                    lost.incrementAndGet();
            }
    }

    @Test
    public void stateChangesOnTwoThreadsAtOnceAreNotLost() throws Exception {
        // With every call answering 1 the engine needs no server.
        final SynthesizerImpl engine = overEngine(1);
        final AtomicInteger lost = new AtomicInteger();
        // The second thread switches between 16 and 32 while this thread switches between 128
        // (QUEUE_NOT_EMPTY) and 64; each thread's check looks only at the state it has just set.
        Thread pausing = new Thread(() -> toggle(engine, 16L, 32L, lost));
        pausing.start();
        toggle(engine, 128L, 64L, lost);
        pausing.join();
        // Any lost transition on either thread fails the test.
        assertEquals(0, lost.get());
    }
}
