package com.dalvonor.tts.jsapi;

import java.util.Vector;

import javax.speech.AudioException;
import javax.speech.AudioManager;
import javax.speech.Engine;
import javax.speech.EngineException;
import javax.speech.EngineListener;
import javax.speech.EngineModeDesc;
import javax.speech.EngineProperties;
import javax.speech.EngineStateError;
import javax.speech.VocabManager;

/**
 * The Engine base class for implementing ELAN's TTS.
 *
 * <BR>It basically provides the definition of the Engine Interface as specified by the JSAPI for TTS.
 *
 * <br>It implements the @method getAudioManager using the class AudioManagerImpl
 * <br>It delegates the creation of an EngineModeDesc object (@method getEngineModeDesc) to be implemented by a subclass
 * <br>It implements the @method addEngineListener, removeEngineListener
 * 
 * <BR>The base class implements the '<I>state transitions mechanism</I>'.
 */

public abstract class EngineImpl implements Engine {
            
    // Event ID for SPEECH EVENTS
    protected static final int SPEECH_EVENT_ID = 2000;
    /**
     * Also the monitor for state waits: setEngineState notifies on it and waitEngineState waits on
     * it.
     */
    private EngineState engineState = new EngineState();
    protected AudioManagerImpl mAudioManager;
    protected Vector engineListeners = new Vector();
    static final long mystatic = 4L;

    public long muell()
    {
        return mystatic;
    }

    protected EngineImpl() {
        mAudioManager = new AudioManagerImpl();
        // start in the DEALLOCATED state
        setEngineState(1L);
    }

    /**
     * Reads the value without taking the monitor.
     */
    public long getEngineState() {
        return engineState.getState();
    }

    /**
     * Every change wakes all threads blocked in waitEngineState so they recheck their bits.
     */
    protected void setEngineState(long aEngineState) {
        synchronized(engineState) {
            engineState.setState(aEngineState);
            engineState.notifyAll();
        }
    }


 /**
 * Blocks until all bits of the given state are set in the engine state.
 * @param aState the state bits to wait for
 */
    public void waitEngineState(long aState) throws InterruptedException, IllegalArgumentException {
            // The loop rechecks after each wake-up, because notifyAll fires on any change and
            // waits may wake spuriously.
            synchronized(engineState) {
                while( ! testEngineState( aState )) {
                    engineState.wait();
                }
            };
    }


    /**
     * Clears the state bits that conflict with the new state and sets the new state bit.
     * Values 1, 2, 4, 8 are the allocation states, 16 and 32 are the pause/resume states.
     */
    protected void stateTransition(long newState)  {
        // Allocation bits 1, 2, 4 and 8 exclude each other, and so do 16 and 32. Each branch
        // clears the rest of its own group and leaves the other group alone. Example: state 34
        // (2|32) moving to 4 is masked with ~0xb to 32, then 4 is set, giving 36. The state is read
        // and written under this engine's lock, which every transition takes, so a change made at
        // the same time on another thread is not lost; the event is sent after the lock is left.
        long state, oldState;
        int eventId = 0;
        synchronized (this) {
            state = getEngineState();
            oldState = state;
            if (newState == 16L) {
                eventId = 5;
                state &= ~0x20L;
                state |= 16L;
            } else if ( newState == 32L) {
                eventId = 6;
                state &= ~0x10L;
                state |= 32L;
            } else if ( newState == 4L) {
                eventId = 1;
                state &= ~0xbL;
                state |= 4L;
            } else if ( newState == 2L) {
                eventId = 3;
                state &= ~0xdL;
                state |= 2L;
            } else if ( newState == 1L) {
                eventId = 2;
                state &= ~0xeL;
                state |= 1L;
            } else if ( newState == 8L) {
                eventId = 4;
                state &= ~7L;
                state |= 8L;
            }

            // Any other value, such as 64 or 128, leaves the state unchanged in this method, and
            // no notification or event is sent when nothing changed.
            if (state != oldState) {
            	setEngineState(state);
            }
        }
        if (state != oldState) {
        	sendEngineEvent(eventId, oldState, state);
        }

    }

/**
 * Tells the engine listeners of event <i>eventId</i> (such as 1 for allocated).
 */
    public abstract void sendEngineEvent(int eventId, long oldState, long newState);

/**
 *
 * @param state the state bits to test
 * @return true if all the given bits are set in the engine state
 */
    public boolean testEngineState( long state ) throws IllegalArgumentException {
        // All requested bits must be set, so testing 0 is always true. Example: state 36 passes
        // for 4 and for 36 but not for 20.
        long engineState = getEngineState();
        return ((engineState & state) == state);
    }

/**
 * If the engine is ALLOCATING_RESOURCES or ALLOCATED this method returns immediately
 * without taking action, otherwise it goes through ALLOCATING_RESOURCES to ALLOCATED.
 * @throws EngineStateError if the engine is DEALLOCATING_RESOURCES
 */
    public void allocate() throws EngineException, EngineStateError {
        
        // Checked before the early return so that a deallocating engine raises an error instead of
        // returning silently.
        if (testEngineState(8L) == true) {
            throw new EngineStateError("Engine can not be allocated.  It is currently in the DEALLOCATING_RESOURCES state.");
        }

        if ( (testEngineState(2L) == true) ||
            (testEngineState(4L) ==true) ) {
            return;
        }

        // The two transitions run back to back, so ALLOCATING_RESOURCES (2) is set only briefly
        // before ALLOCATED (4).
        stateTransition( 2L );
        stateTransition( 4L );
    }

 /**
 * If the engine is DEALLOCATING_RESOURCES or DEALLOCATED this method returns immediately
 * without taking action, otherwise it goes through DEALLOCATING_RESOURCES to DEALLOCATED.
 * @throws EngineStateError if the engine is ALLOCATING_RESOURCES
 */

    public void deallocate() throws EngineException, EngineStateError
    {
        // Checked before the early return so that an allocating engine raises an error instead of
        // returning silently.
        if (testEngineState(2L) == true) {
            throw new EngineStateError("Engine can not be deallocated.  It is currently in the ALLOCATING_RESOURCES state.");
        }

        if ( (testEngineState(8L) == true) ||
                    (testEngineState(1L) ==true) ) {
            return;
        }

        // Passes through 8 and ends at 1, mirroring allocate.
        stateTransition( 8L );
        stateTransition( 1L );
    }

/**
 * Pause the engine. The engine transitions to the PAUSED state.
 * <BR>1) wait for the engine to be in the ALLOCATED state
 * <BR>2) do a engineState transition to the PAUSED engineState
 * @throws EngineStateError if the engine is DEALLOCATING_RESOURCES or DEALLOCATED, or the wait fails
 */
    public void pause() throws EngineStateError {

        if (testEngineState(8L) == true ||
            testEngineState(1L) ==true) {
            throw new EngineStateError("Engine can not be paused.  It is currently in the DEALLOCATING_RESOURCES or DEALLOCATED state.");
        }

        // Returns once ALLOCATED is set. While allocation is still running it blocks, with no
        // timeout.
        try {
            // Wait for the allocated state
            waitEngineState(4L);
        } catch (InterruptedException ex) {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex1) {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex1.getMessage());
        }

        // Already paused: no transition and no notification.
        if ( testEngineState(16L) == true) {
            return;
        }

        stateTransition(16L);
    };

/**
 * This method is similar to the pause method.
 * <BR>1) wait for the engine to be in the ALLOCATED state
 * <BR>2) do a engineState transition to the RESUMED engineState
 * @throws EngineStateError if the engine is DEALLOCATING_RESOURCES or DEALLOCATED, or the wait fails
 */
    public void resume()
        throws AudioException, EngineStateError {

        if (testEngineState(8L) == true ||
         testEngineState(1L) ==true) {
            throw  new EngineStateError("Engine can not be resumed.  It is currently in the DEALLOCATING_RESOURCES or DEALLOCATED state.");
        }

        try {
            // Wait for the allocated state
            waitEngineState(4L);
        } catch (InterruptedException ex) {
            throw new EngineStateError("Caught InterruptedException while waiting for the engine to enter an ALLOCATED state:  " + ex.getMessage());
        } catch(IllegalArgumentException ex1) {
            throw new EngineStateError("Caught IllegalArgumentException while waiting for the engine to enter an ALLOCATED state:  " + ex1.getMessage());
        }

        // Already resumed: no transition and no notification.
        if ( testEngineState(32L) == true) {
            return;
        }

        stateTransition(32L);
    };

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public VocabManager getVocabManager() throws EngineStateError {
        // No vocabulary manager is provided; callers always get null.
        return null;
    }

/**
 * To be implemented by the subclas
 * @return the EngineModeDesc specific for the current engine being used
 * @throws SecurityException
 */
    abstract public EngineModeDesc getEngineModeDesc() throws SecurityException;

/**
 * @return null, no engine properties are provided
 */
    public EngineProperties getEngineProperties() { return null;};


    public void addEngineListener(EngineListener aListener) {
        // A listener that is already registered is not added twice.
        if (engineListeners.contains(aListener)==false) engineListeners.addElement(aListener);
    }

    public void removeEngineListener(EngineListener aListener) {
        if (engineListeners.contains(aListener)) engineListeners.removeElement(aListener);
    }
}
