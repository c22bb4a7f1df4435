package com.dalvonor.tts.internal.jpsola.mode.notifications;

import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.iWPsolaAudioDest;
import com.dalvonor.tts.internal.jpsola.iWPsolaEventDest;
import com.dalvonor.tts.internal.jpsola.mode.commands.JAbstractTTS;

/**
 * The thread is created in the constructor but reads notifications only after start().
 */
public abstract class JAsynchSNP extends JStubNotifyProcessor
{
	/**
	 * The dedicated notification reading Thread.
	 * 
	 * @see #JAsynchSNP
	 * @see #start
	 */
	protected JNotifyThread NotifyThread;
	
	/**
	 * Constructor of an asynchronous event notifier
	 * 
	 * @param aEventDest event destination object
	 * @param aAudioDest audiodestination object
	 */
	public JAsynchSNP(iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest,JAbstractTTS aCommandChannel)
	{
		super(aEventDest, aAudioDest,aCommandChannel);
		NotifyThread = new JNotifyThread(this);
	}
	
	
	/** Start the Notification reception */
	protected void start()
	{
		// A Thread starts only once; calling start again, even after stop, throws
		// IllegalThreadStateException.
		NotifyThread.start();
	}

	/**
	 * Stop the Notification reception
	 */
	
	protected void stop()
	{
		// Only clears the flag. The thread exits after the current TreatNotify returns, so a read
		// blocked on the socket keeps it alive.
		NotifyThread.suicide();
	}

	/**
	 * Called by the System before finished
	 * @throws java.lang.Throwable
	 */
	protected void finalize() throws Throwable
	{
		stop();
	}
	
	/**
	 * Starts and runs the notification Thread which will read synchronisation /
	 * events sent by the server and pass on the corresponding one.
	 * 
	 * @see #run
	 * @see #start
	 */
	static class JNotifyThread extends Thread
	{
		public JAsynchSNP theJAsynchSNP;
		/**
		 * Volatile, since suicide is called from other threads than the one that loops on it.
		 */
		private volatile boolean running;
		
		public JNotifyThread(JAsynchSNP owner) 
		{
			theJAsynchSNP = owner;
		}
		
		public void run()
		{
			ElanDebug.println("\t\tJSockAsyncSNP::run()");
			// Setting running here undoes a suicide() call made before run begins.
			running = true;
			// Go in a reception loop until TreatNotify() returns 0
			while (running)
			{
				// Any 0 result ends the loop, including WPSOLA_CLOSED, which has the same value.
				if (theJAsynchSNP.TreatNotify() == WPSOLA_ERROR) // Read the
														// notification
														// socket
				{
					suicide();
				}
				yield();
			}
		}

		/**
		 * Stops the notification and shuts down the thread.
		 */
		public void suicide()
		{
			running = false;
		}
	}	
	
}
