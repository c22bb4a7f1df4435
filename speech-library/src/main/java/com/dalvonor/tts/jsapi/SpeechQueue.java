package com.dalvonor.tts.jsapi;

import java.util.Enumeration;
import java.util.Vector;

import javax.speech.synthesis.SpeakableListener;
import javax.speech.synthesis.SynthesizerQueueItem;

/**
 * The speech queue of the Java Speech API Text-To-Speech engine.
 * The SpeechQueue contains an ordered list of items that are to be spoken by the Synthesizer.
 * Once the first item in the queue is complete,
 * it is dequeued and the next item given speech output. If the queue is empty then the Synthesizer
 * will change state to QUEUE_EMPTY.
 * <P>
 * In the internal Thread there is the main loop Player acting on the queue, see the run method.
 */

public class SpeechQueue implements Runnable {

	/**
	 * The head is the item being spoken or next to be spoken. All changes happen under this
	 * vector's monitor.
	 */
	private Vector queue;
	private SynthesizerImpl synth;
	private Thread player;
	private SynthesizerQueueItem speakingItem;

	public SpeechQueue(SynthesizerImpl synth) {
		this.synth = synth;
		queue = new Vector();
		player = new Thread(this);
		// Daemon, so this thread alone does not keep the JVM running. It starts at construction
		// and never ends.
		player.setDaemon(true);
		player.start();
	}

	/**
	 * Add an item to the queue. Update the synth state to QUEUE_NOT_EMPTY
	 * or send an update event.
	 */
	public void put(SynthesizerQueueItem item) {

            boolean stateUpdate = false;

            synchronized (queue) {

                // Only the change from empty to non-empty triggers the state transition. Later
                // additions send event 20 with 128 as the new state.
                if (queue.isEmpty())
                    stateUpdate = true;

                queue.addElement(item);

                if (stateUpdate) {
                    synth.stateTransition(128L); // QUEUE_NOT_EMPTY
                } else {
                    synth.sendEngineEvent(20,
                            0L,
                            128L);
                }

            }
	}


	/**
	 * Complete the speaking of the first item in the queue: remove it,
	 * update the queue state and wake up the speaker thread.
	 */
	public void complete() {

            // With nothing speaking the call does nothing, so a completion arriving after a cancel
            // removes no item.
            if (speakingItem == null)
                return;

            synchronized (queue) {

                // Removes the head, which is the item being spoken.
                queue.removeElementAt(0);

                if (queue.isEmpty()) {
                    synth.stateTransition(64L); // QUEUE_EMPTY
                } else {
                    synth.sendEngineEvent(20,
                            0L,
                            64L);
                }

                // Tell speaker thread to move on
                speakingItem = null;

                // Wake up the speaker thread
                queue.notifyAll();

            }
	}


	public void wordStarted() {
	}

	/**
	* A marker has been reached for the current item. 
	*/
	public void markerReached() {
	}

	/**
	 * Cancel all output immediately.
	 */
	public void cancel() {

            if (speakingItem == null)
                return;

            synchronized (queue) {
                cancelCurrent();
                speakingItem = null;
                queue.notifyAll();
            }
	}


	/**
	 * Remove the queued item related to the specified source object
	 * and stop output immediately if it is the current speaking item.
	 */
	public void cancel(Object source) throws IllegalArgumentException {

            SynthesizerQueueItemSelector selector
                = new SynthesizerQueueItemSelector(source);

            synchronized (queue) {

                // indexOf calls equals on the selector, so whether an item matches the source
                // depends on the selector.
                int pos = queue.indexOf(selector);

                if (pos < 0)
                    throw new IllegalArgumentException("Source object not found in Speech Queue: " + source);

                // The head is the item being spoken, so it goes through cancelCurrent. Other items
                // are removed with only event 13.
                if (pos == 0) {
                    cancelCurrent();
                    speakingItem = null;
                    queue.notifyAll();
                } else {
                    SynthesizerQueueItem item = (SynthesizerQueueItem)queue.elementAt(pos);
                    queue.removeElementAt(pos);
                    synth.sendSpeakableEvent(item.getSource(), 13, 0L, 0L);
                }

            }
	}


	/**
	 * Cancel synthesis of the current item. SpeakableEvent and Engine
	 * events are broadcast for the cancellation and for the queue update or emptying.
	 */
	private void cancelCurrent() {

            // The caller must hold the queue lock and the queue must not be empty, or elementAt(0)
            // throws.
            Object source = ((SynthesizerQueueItem)queue.elementAt(0)).getSource();

            queue.removeElementAt(0);

            synth.sendSpeakableEvent(source, 13, 0L, 0L);

            // Only removing the last item sends event 8 and moves to QUEUE_EMPTY (64).
            if (queue.isEmpty()) {
                synth.sendSpeakableEvent(source, 8, 0L, 64L);
                synth.stateTransition(64L);
            } else {
                synth.sendEngineEvent(20, 0L, 0L);
            }

	}


	/**
	 * Cancel all items of the queue, broadcasting SpeakableEvent and Engine events.
	 */
	public void cancelAll() {

            synchronized (queue) {

                // An empty queue sends no events, but the speaking item is still cleared and the
                // player woken.
                if (!queue.isEmpty()) {
                    Object source;
                    do {
                        source = ((SynthesizerQueueItem)queue.elementAt(0)).getSource();

                        synth.sendSpeakableEvent(source, 13, 0L, 0L);
                        queue.removeElementAt(0);

                        synth.sendEngineEvent(20, 0L, 0L);
                    } while (!queue.isEmpty());

                    // The final event carries the source of the last removed item.
                    synth.sendSpeakableEvent(source, 8, 0L, 64L);
                    synth.stateTransition(64L);
                }

                speakingItem = null;

                queue.notifyAll();

            }
	}


	/**
	 * Return an enumeration of a copy of the queued items, or null if the queue is empty.
	 */
	public Enumeration enumerate() {

            // Returns null, not an empty enumeration, when nothing is queued.
            if (queue.isEmpty())
                return null;

            Vector qClone;

            synchronized (queue) {
                // The copy lets callers iterate without holding the lock while the queue changes.
                qClone = (Vector)queue.clone();
            }

            return qClone.elements();
	}


	/**
	 * Check whether the queue is empty.
	 *
	 *   */
	public boolean isEmpty() {
            return queue.isEmpty();
	}


	/**
	 * The loop that takes items off the queue and speaks them. This is the Main Thread Loop.
	 * It waits until the engine is allocated, resumed and the queue is not empty, then
	 * speaks the first item and waits until that item is completed or cancelled.
	 */
	public void run() {

            SpeakableListener listener;
            String text;

            while (true) {

                try {
                    // 164 is 128 | 32 | 4: queue not empty, resumed and allocated, all at once.
                    synth.waitEngineState(164L); // QUEUE_NOT_EMPTY | RESUMED | ALLOCATED
                } catch (InterruptedException ex) {
                    // An interrupt only restarts the wait.
                    continue;
                }

                // The lock is held while speak is called; queue.wait below releases it so complete
                // and cancel can run.
                synchronized (queue) {
                    // A cancel may have emptied the queue since the wait returned; wait again then.
                    if (queue.isEmpty())
                        continue;
                    speakingItem = (SynthesizerQueueItem)queue.firstElement();

                    if (speakingItem.isPlainText()) {

                        synth.sendSpeakableEvent(8, 0L, 0L);
                        listener = speakingItem.getSpeakableListener();

                        // If there is a registered listener create a new wrapper and
                        // attach it to the engine.
                        if (listener != null) {
                            // A new wrapper is added for each item that has a listener.
                            synth.addSpeakableListener( new TemporarySpeakableListener(listener, synth) );
                        }

                        synth.speak(speakingItem.getText(), false);
                    } else {
                        // Marked-up text
                        text = speakingItem.getText();

                        listener = speakingItem.getSpeakableListener();
                        // If there is a registered listener create a new wrapper and
                        // attach it to the engine.
                        if (listener != null) {
                            synth.addSpeakableListener( new TemporarySpeakableListener(listener, synth) );
                        }

                        synth.speak(text,true);
                    }

                    // Wait until the item is completed or cancelled
                    while( speakingItem != null) {
                        // Leaves only after complete or a cancel has cleared speakingItem; any
                        // other wake-up waits again.
                        try {
                            queue.wait();
                        } catch (InterruptedException ex) {}
                    }

                }
            }
	}

	/**
	 * Null while nothing is being spoken.
	 */
	protected SynthesizerQueueItem getCurrentItem() {
		return speakingItem;
	}

}
