/*
 * Implements a JSAPI synthesizer over a text-to-speech engine, queuing text items and passing the
 * engine's events and audio back out. allocate() marks ALLOCATING_RESOURCES and starts a daemon
 * thread. That thread's run() opens the engine, registers this object as its audio and event
 * destination, and enters ALLOCATED, the state that the speak, cancel, pause and resume methods
 * wait for. Engine event codes arrive in OnEvent and become speakable events for the current queue
 * item, and an ended event also completes that item in the SpeechQueue. The queue-empty (64) and
 * queue-not-empty (128) bits are switched here, and other state changes are left to the base
 * class. Audio arrives in OnSignal and is copied to each ElanAudioListener, and getFreeSpace
 * reports the smallest room among them.
 */
package com.dalvonor.tts.jsapi;

import com.dalvonor.tts.internal.jpsola.iAbstractTTS;
import com.dalvonor.tts.internal.jpsola.iWPsolaAudioDest;
import com.dalvonor.tts.internal.jpsola.iWPsolaEventDest;
import com.dalvonor.tts.internal.jpsola.mode.common.JAllCodes;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import javax.speech.AudioException;
import javax.speech.EngineErrorEvent;
import javax.speech.EngineEvent;
import javax.speech.EngineException;
import javax.speech.EngineListener;
import javax.speech.EngineModeDesc;
import javax.speech.EngineStateError;
import javax.speech.synthesis.JSMLException;
import javax.speech.synthesis.Speakable;
import javax.speech.synthesis.SpeakableEvent;
import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.Synthesizer;
import javax.speech.synthesis.SynthesizerEvent;
import javax.speech.synthesis.SynthesizerListener;
import javax.speech.synthesis.SynthesizerProperties;
import javax.speech.synthesis.SynthesizerQueueItem;

public class SynthesizerImpl extends EngineImpl implements Synthesizer, Runnable, iWPsolaEventDest, iWPsolaAudioDest {

    /**
     * The engine that does the synthesis. run() opens it and registers this object as its audio
     * and event destination, and the properties object reads and sets pitch through it.
     */
    protected iAbstractTTS TTS_Engine;
    private ElanSynthModeDesc mTtsModeInfo;
    private SynthesizerPropertiesImpl mSynthesizerProperties;
    private SpeechQueue mSpeechQueue;
    /**
     * Speakable listeners, kept free of duplicates by addSpeakableListener. Each speakable event
     * is dispatched over a copy of this vector.
     */
    private Vector mSpeakableListeners;
    /**
     * Holds the allocation thread; allocate() creates a new one each time it starts an allocation.
     */
    private Thread synth;
    private int mInitialPitch = 50;

    protected SynthesizerImpl(ElanSynthModeDesc ttsModeInfo, iAbstractTTS ttsEngine) {
        this.TTS_Engine = ttsEngine;

        mSpeakableListeners = new Vector();
        mTtsModeInfo = ttsModeInfo;
        // The mode description must offer at least one voice, and the first one must be an
        // ElanVoice, or construction fails with an exception.
        mSynthesizerProperties = new SynthesizerPropertiesImpl(ttsEngine, (ElanVoice) ttsModeInfo.getVoices()[0]);
        // Default pitch and rate are copied from the mode description into the properties object.
        mSynthesizerProperties.defPitch = mTtsModeInfo.defPitch;
        mSynthesizerProperties.defRate = mTtsModeInfo.defRate;

        mSpeechQueue = new SpeechQueue(this);
        btext = new StringBuffer(1024);
        markermap = new Hashtable();
    }

    public long GetHandle() {
        return 0;
    }

    /**
     * Sends the text straight to the engine, without the queue or any state check, and returns 0.
     */
    protected long speak(String s, boolean plainText) {
        TTS_Engine.wpsolaSayText(s);
        return 0;
    }

    private StringBuffer btext;
    private Hashtable markermap;

    /**
     * Refuses to speak while deallocating (8) or deallocated (1), then waits for ALLOCATED (4). An
     * InterruptedException or IllegalArgumentException from that wait is rethrown as
     * EngineStateError. The same guard and wait open every speak, enumerate, cancel, pause and
     * resume method below.
     */
    public void speak(Speakable speakable, SpeakableListener speakablelistener)
            throws JSMLException,
            EngineStateError {
        // 8 = DEALLOCATING_RESOURCES, 1 = DEALLOCATED
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not speak.  Synthesizer is "
                    + "currently in the DEALLOCATING_RESOURCES or DEALLOCATED "
                    + "state.");
        }
        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // The JSML text is taken at call time and stored in the item beside the speakable. The
        // speakable becomes the item's source, the object that speakable events for it carry.
        String s = speakable.getJSMLText();

        SynthesizerQueueItem synthesizerItem = new SynthesizerQueueItem(speakable, s, false, speakablelistener);
        mSpeechQueue.put(synthesizerItem);
    }

    /**
     * Reads the whole resource before queuing, so the call returns only once the URL's content is
     * loaded. An IOException from opening or reading the stream reaches the caller.
     */
    public void speak(URL url, SpeakableListener speakablelistener)
            throws JSMLException,
            MalformedURLException,
            IOException,
            EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not speak.  Synthesizer is "
                    + "currently in the DEALLOCATING_RESOURCES or DEALLOCATED "
                    + "state.");
        }

        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // The text that the URL holds is queued.
        java.util.Scanner content = new java.util.Scanner(url.openStream()).useDelimiter("\\A");
        // "\\A" matches only the start of input, so the first token is the whole stream; an empty
        // stream yields "".
        String s = content.hasNext() ? content.next() : "";
        content.close();

        // The URL itself is the item's source, so speakable events for this item carry the URL.
        SynthesizerQueueItem synthesizerItem = new SynthesizerQueueItem(url, s, false, speakablelistener);
        mSpeechQueue.put(synthesizerItem);
    }

    public void speak(String text, SpeakableListener speakablelistener) throws JSMLException, EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError(
                    "Can not speak.  Synthesizer is "
                    + "currently in the DEALLOCATING_RESOURCES or DEALLOCATED "
                    + "state.");
        }

        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        System.err.println("fr.elan.Tts: Parsed text " + btext);
        SynthesizerQueueItem item;
        // When btext holds text, that text is queued as both source and text in place of the
        // argument. When btext is empty, the argument string is queued and serves as its own
        // source.
        if(btext.length() > 0)
        {
            item = new SynthesizerQueueItem(btext.toString(), btext.toString(), false, speakablelistener);
        }
        else
        {
            item = new SynthesizerQueueItem(text, text, false, speakablelistener);
        }
        mSpeechQueue.put(item);
    }

    /**
     * Same as the String form but marks the item as plain text (true), so its text is not treated
     * as JSML; the string is also the item's source.
     */
    public void speakPlainText(String text, SpeakableListener speakablelistener)
            throws EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not speak.  Synthesizer is "
                    + "currently in the DEALLOCATING_RESOURCES or DEALLOCATED "
                    + "state.");
        }
        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        SynthesizerQueueItem item =
                new SynthesizerQueueItem(text, text, true, speakablelistener);
        mSpeechQueue.put(item);
    }

    public String phoneme(String s) throws EngineStateError {
        return null;
    }


    public Enumeration enumerateQueue() throws EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not enumerate synthesizer speech "
                    + "output queue.  It is currently in the "
                    + "DEALLOCATING_RESOURCES or DEALLOCATED state.");
        }

        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // Returns whatever the speech queue enumerates, with nothing added or filtered here.
        return mSpeechQueue.enumerate();
    }

    public void cancel() throws EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not cancel current object at the "
                    + "top of the synthesizer speech output queue.  It is "
                    + "currently in the DEALLOCATING_RESOURCES or DEALLOCATED "
                    + "state.");
        }

        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // Nothing to cancel when the queue is empty
        if (testEngineState(64L) == true) {
            return;
        }

        mSpeechQueue.cancel();
    }

    public void cancel(Object obj) throws IllegalArgumentException, EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not cancel current object at the top of the "
                    + "synthesizer speech output queue.  It is currently in the "
                    + "DEALLOCATING_RESOURCES or DEALLOCATED state.");
        }

        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // Unlike cancel(), there is no empty-queue shortcut here: once the guard passes, the
        // object goes to the queue even when the queue is empty.
        mSpeechQueue.cancel(obj);

    }

    /**
     * deallocate() calls this while the state is still allocated, before its own moves to 8 and 1,
     * so this guard passes there.
     */
    public void cancelAll() throws EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Can not cancel all current objects "
                    + "from the synthesizer speech output queue.  It is "
                    + "currently in the DEALLOCATING_RESOURCES or DEALLOCATED "
                    + "state.");
        }
        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        }

        mSpeechQueue.cancelAll();

    }

    public SynthesizerProperties getSynthesizerProperties() {
        return mSynthesizerProperties;
    }

    public EngineModeDesc getEngineModeDesc() throws SecurityException {
        return mTtsModeInfo;
    }

    /**
     * Adding a listener that is already present does nothing, so each listener gets a given event
     * once.
     */
    public void addSpeakableListener(SpeakableListener speakablelistener) {
        if (!mSpeakableListeners.contains(speakablelistener)) {
            mSpeakableListeners.addElement(speakablelistener);
        }
    }

    public void removeSpeakableListener(SpeakableListener speakablelistener) {
        if (mSpeakableListeners.contains(speakablelistener)) {
            mSpeakableListeners.removeElement(speakablelistener);
        }
    }

    public void waitEngineState(long state)
            throws InterruptedException,
            IllegalArgumentException {
        super.waitEngineState(state);
    }

    /**
     * Only the two queue bits are handled here, and setting one clears the other. Example: state
     * 4|64 (68) given 128 clears 64 to give 4, then sets 128 to give 132, and event 20
     * (queueUpdated) follows. A second 128 finds 132 unchanged and sends nothing.
     */
    protected void stateTransition(long state) {
        int id = 0;

        long old_state, new_state;

        // 64 = queue empty, 128 = queue not empty; other states are handled by the base class
        if (state != 64L && state != 128L) {
            super.stateTransition(state);
            return;
        }

        // Read and written under the lock that the base class takes for its transitions, so a
        // change made at the same time on another thread is not lost.
        synchronized (this) {
            old_state = getEngineState();
            new_state = old_state;

            if (state == 64L) {
                id = 19;
                new_state = new_state & ~128L;
                new_state = new_state | state;
            } else if (state == 128L) {
                id = 20;
                new_state = new_state & ~64L;
                new_state = new_state | state;
            }

            if (new_state != old_state) {
                setEngineState(new_state);
            }
        }
        // The engine event is sent after the synchronized block ends, so listeners run without
        // this object's lock held.
        if (new_state != old_state) {
            sendEngineEvent(id, old_state, new_state);
        }
    }

    public boolean testEngineState(long state)
            throws IllegalArgumentException {
        return super.testEngineState(state);
    }

    public void allocate()
            throws EngineException,
            EngineStateError {
        // Allocation is refused only while deallocating; from DEALLOCATED it starts again.
        if (testEngineState(8L)) {
            throw new EngineStateError("Synthesizer can not be "
                    + "allocated.  It is currently in the "
                    + "DEALLOCATING_RESOURCES state.");
        }

        // 2 = ALLOCATING_RESOURCES, 4 = ALLOCATED
        if (testEngineState(2L) || testEngineState(4L)) {
            return;
        }

        // Entering ALLOCATING_RESOURCES before the thread starts makes a later allocate() return
        // at the check above instead of starting a second thread.
        stateTransition(2L);

        // A daemon thread does not keep the JVM running. run() on this thread opens the engine and
        // ends by entering ALLOCATED.
        this.synth = new Thread(this);
        this.synth.setDaemon(true);
        this.synth.start();
    }

    public void deallocate()
            throws EngineException,
            EngineStateError {
        if (testEngineState(2L)) {
            throw new EngineStateError("Synthesizer can not be "
                    + "deallocated.  It is currently in the "
                    + "ALLOCATING_RESOURCES state.");
        }
        // Repeat calls while deallocating or deallocated return without any change.
        if (testEngineState(8L) || testEngineState(1L)) {
            return;
        }
        // Items still queued (128) are cancelled first, while the engine is still allocated, so
        // cancelAll's guard passes.
        if (testEngineState(128L)) {
            cancelAll();
        }

        // DEALLOCATING_RESOURCES and then DEALLOCATED go through the base class in that order,
        // with no work between them.
        stateTransition(8L);
        stateTransition(1L);
    }

    public void pause()
            throws EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Synthesizer can not be paused.  "
                    + "It is currently in the DEALLOCATING_RESOURCES or "
                    + "DEALLOCATED state.");
        }
        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the synthesizer to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the synthesizer to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // Already paused (16): returns without sending a second event.
        if (testEngineState(16L) == true) {
            return;
        }

        // Listeners hear speakablePaused (11) for the current item before the state changes. With
        // no current item, no speakable event is sent.
        sendSpeakableEvent(11, 0L, 0L);
        stateTransition(16L);
    }

    public void resume()
            throws AudioException,
            EngineStateError {
        if (testEngineState(8L) || testEngineState(1L)) {
            throw new EngineStateError("Synthesizer can not be resumed.  "
                    + "It is currently in the DEALLOCATING_RESOURCES or "
                    + "DEALLOCATED state.");
        }

        try
        {
            waitEngineState(4L);
        } catch(InterruptedException ex)
        {
            throw new EngineStateError("Caught InterruptedException while waiting for the synthesizer to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex)
        {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the synthesizer to enter an ALLOCATED state:  " + ex.getMessage());
        }

        // Already resumed (32): returns without an event. A freshly allocated engine starts in
        // this state (see run).
        if (testEngineState(32L) == true) {
            return;
        }

        // Listeners hear speakableResumed (12) for the current item before the state moves to 32.
        sendSpeakableEvent(12, 0L, 0L);
        stateTransition(32L);
    }

    /**
     * Uses the source of the current queue item. With no item being spoken there is no speakable
     * to tell, and an end (10) only reaches the queue, which ignores it.
     */
    public void sendSpeakableEvent(int eventId, long oldState, long newState) {
        SynthesizerQueueItem item = mSpeechQueue.getCurrentItem();
        if (item != null) {
            sendSpeakableEvent(item.getSource(), eventId, oldState, newState);
        } else if (eventId == 10) {
            mSpeechQueue.complete();
        }
    }

    /**
     * Dispatches one speakable event by id to every registered listener. An end event then
     * completes the queue item, even when no listener is registered.
     */
    public void sendSpeakableEvent(Object source, int eventId, long oldState, long newState) {
        if (mSpeakableListeners != null) {
            // The event goes to a copy of the listeners, so a listener that detaches itself during
            // the event changes the list for the next event only. An id outside 8..14 notifies no
            // listener.
            Vector listeners = (Vector) mSpeakableListeners.clone();
            int listenerCount = listeners.size();
            SpeakableEvent speakableevent = new SpeakableEvent(source, eventId);

            for (int index = 0; index < listenerCount; index++) {
                switch (eventId) {
                    case 8:

                        ((SpeakableListener) listeners.elementAt(index)).topOfQueue(speakableevent);
                        break;
                    case 9:

                        ((SpeakableListener) listeners.elementAt(index)).speakableStarted(speakableevent);
                        break;
                    case 10:

                        ((SpeakableListener) listeners.elementAt(index)).speakableEnded(speakableevent);
                        break;
                    case 11:

                        ((SpeakableListener) listeners.elementAt(index)).speakablePaused(speakableevent);
                        break;
                    case 12:

                        ((SpeakableListener) listeners.elementAt(index)).speakableResumed(speakableevent);
                        break;
                    case 13:

                        ((SpeakableListener) listeners.elementAt(index)).speakableCancelled(speakableevent);
                        break;
                    case 14:

                        ((SpeakableListener) listeners.elementAt(index)).wordStarted(speakableevent);
                        break;
                }
            }
        }

        // Completion comes after every listener has had speakableEnded, so listeners see the end
        // before the queue is told.
        if (eventId == 10) {
            mSpeechQueue.complete();
        }
    }

    public void sendEngineEvent(int eventId, long oldState, long newState) {
        sendEngineEvent(this, eventId, oldState, newState);
    }

    /**
     * Builds one EngineEvent and one SynthesizerEvent per call and hands the same objects to each
     * listener. Ids 1 to 6 go to the matching EngineListener methods.
     */
    public void sendEngineEvent(Synthesizer synthesizer, int eventId, long oldState, long newState) {
        if (engineListeners != null) {
            EngineEvent engineevent = new EngineEvent(synthesizer, eventId, oldState, newState);
            SynthesizerEvent synthesizerevent = new SynthesizerEvent(synthesizer, eventId, false, oldState, newState);
            int listenerCount = engineListeners.size();
            for (int index = 0; index < listenerCount; index++) {
                switch (eventId) {
                    case 1:

                        ((EngineListener) engineListeners.elementAt(index)).engineAllocated(engineevent);
                        break;
                    case 2:

                        ((EngineListener) engineListeners.elementAt(index)).engineDeallocated(engineevent);
                        break;
                    case 3:

                        ((EngineListener) engineListeners.elementAt(index)).engineAllocatingResources(engineevent);
                        break;
                    case 4:

                        ((EngineListener) engineListeners.elementAt(index)).engineDeallocatingResources(engineevent);
                        break;
                    case 5:

                        ((EngineListener) engineListeners.elementAt(index)).enginePaused(engineevent);
                        break;
                    case 6:

                        ((EngineListener) engineListeners.elementAt(index)).engineResumed(engineevent);
                        break;
                    // Queue events 19 and 20 reach only listeners that are SynthesizerListener,
                    // and plain EngineListeners are skipped. Ids not listed in this switch reach
                    // nobody.
                    case 19:

                        if (engineListeners.elementAt(index) instanceof SynthesizerListener) {
                            ((SynthesizerListener) engineListeners.elementAt(index)).queueEmptied(synthesizerevent);
                        }
                        break;
                    case 20:

                        if (engineListeners.elementAt(index) instanceof SynthesizerListener) {
                            ((SynthesizerListener) engineListeners.elementAt(index)).queueUpdated(synthesizerevent);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Every engine listener gets the same EngineErrorEvent, with id 7 and the given throwable,
     * which may be null (see OnEvent).
     */
    public void sendEngineErrorEvent(long oldState, long newState, Throwable throwable) {
        if (engineListeners != null) {
            EngineErrorEvent engineerrorevent = new EngineErrorEvent(this, 7, throwable, oldState, newState);
            for (int i = 0; i < engineListeners.size(); i++) {
                ((EngineListener) engineListeners.elementAt(i)).engineError(engineerrorevent);
            }
        }
    }

    public void addOutputListener(OutputListener ol) {
    }

    /**
     * Runs on the allocation thread that allocate() starts.
     */
    public void run() {

        try {
                // A failure here is reported to the engine listeners as an engine error, and the
                // thread still goes on to register destinations and enter ALLOCATED.
                if (TTS_Engine.wpsolaOpen(mTtsModeInfo.cmd, mTtsModeInfo.LanguageID, mTtsModeInfo.wGender) != JAllCodes.WPSOLA_OK)
                        sendEngineErrorEvent(0L, 0L, new EngineException("The engine could not be opened: " + mTtsModeInfo.cmd));
        } catch (Exception ex) {
                ex.printStackTrace();
                sendEngineErrorEvent(0L, 0L, ex);
        }

        // This object implements both destination interfaces, taking audio in OnSignal and engine
        // events in OnEvent.
        TTS_Engine.setAudioDest(this);
        TTS_Engine.setEventDest(this);

        // Replaces the whole state word with 32 without sending an event. 32 is the bit resume()
        // tests, so a fresh engine counts as not paused.
        setEngineState(32L);
        // ALLOCATED (4) goes through the base class; this is the state the speak and cancel
        // methods wait for.
        stateTransition(4L);

    }

    /**
     * Maps engine event codes to JSAPI events. WPSOLA_IO_ERROR is an error, where a non-Throwable
     * payload is passed on as null. WM_START_TXT_BUFF is speakable started (9). WM_EOF_TXT_BUFF is
     * speakable ended (10), which also completes the queue item.
     */
    public void OnEvent(int EventType, Object Event) {
        switch (EventType) {
            case JAllCodes.WPSOLA_IO_ERROR:
                this.sendEngineErrorEvent(0L, 0L, (Event instanceof Throwable) ? (Throwable) Event : null);
                break;
            case JAllCodes.WM_START_TXT_BUFF:
                this.sendSpeakableEvent(9, 0, 0);
                break;
            case JAllCodes.WM_EOF_TXT_BUFF:
                this.sendSpeakableEvent(10, 0, 0);
                break;
            // Any other event code is ignored.
            default:
        }
    }

     /**
      * Writes the same bytes to each audio listener from mAudioManager, in list order. With no
      * listeners, the signal is dropped.
      */
     public void OnSignal(byte[] signal, int off, int len)
    {
        LinkedList Listeners = mAudioManager.getAudioListeners();
        if((Listeners == null)||(Listeners.size() == 0)) return;
        for(int i = 0;i < Listeners.size();i++)
        {
            // A listener that is not an ElanAudioListener, or whose write throws AudioException,
            // is skipped, and the loop goes on to the next one.
            try {                
                ElanAudioListener CrtListener =  (ElanAudioListener) Listeners.get(i);
                CrtListener.write(signal, off, len);                
            } catch (ClassCastException ex) {
            } catch (AudioException ex) {
            }
        }
    }

    /**
     * Reports the smallest free space among the ElanAudioListener entries, or -1 when there are
     * none. Other listener types are skipped through the ClassCastException. Example: free spaces
     * of 4096, 1024 and 2048 give 1024.
     */
    public int getFreeSpace()
    {
        LinkedList Listeners = mAudioManager.getAudioListeners();
        int MinFreeSpace = -1;
        if((Listeners == null)||(Listeners.size() == 0)) return MinFreeSpace;
        for(int i = 0;i < Listeners.size();i++)
        {
            try {
                ElanAudioListener CrtListener =  (ElanAudioListener) Listeners.get(i);
                // -1 marks that no value has been taken yet. The first listener's free space is
                // taken as is, and later ones can only lower it.
                if(MinFreeSpace == -1) MinFreeSpace = CrtListener.getFreeSpace();
                else{if(CrtListener.getFreeSpace() < MinFreeSpace) MinFreeSpace = CrtListener.getFreeSpace();}
            } catch (ClassCastException ex) {
            }
        }        

        return MinFreeSpace;
    }
}
