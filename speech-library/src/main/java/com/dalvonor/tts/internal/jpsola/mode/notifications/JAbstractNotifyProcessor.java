package com.dalvonor.tts.internal.jpsola.mode.notifications;

import com.dalvonor.internal.utils.ElanDebug;
import com.dalvonor.tts.internal.jpsola.iWPsolaAudioDest;
import com.dalvonor.tts.internal.jpsola.iWPsolaEventDest;
import com.dalvonor.tts.internal.jpsola.mode.commands.JAbstractTTS;

import java.io.IOException;

/**
 * All the abstract stuff to <br>
 * <UL>
 * <LI>receive audio and sync markers
 * <LI>route the events to the given iWPsolaEventDest and the audio to the
 * iWPsolaAudioDest
 * <LI>route the other notifications to the given iWPsolaEventDest
 * </UL>
 * 
 * @see iWPsolaAudioDest
 * @see iWPsolaEventDest
 * @see JWNtfTrm
 * @see JSycItem
 */
public abstract class JAbstractNotifyProcessor {
	
	public static final int WPSOLA_ERROR = 0;
	public static final int WPSOLA_OK = 1;
	public static final int WPSOLA_IO_ERROR = -4;
	public static final int WPSOLA_NOTASK = -3;
	/**
	 * Same value as WPSOLA_ERROR, so any test against WPSOLA_ERROR also matches a closed stream.
	 */
	public static final int WPSOLA_CLOSED = 0;
	public static final int WPSOLA_INITIALISING = 1;
	public static final int WPSOLA_READY = 2;
	public static final int WPSOLA_PROCESSING = 4;
	public static final int WPSOLA_AUDIO = 8;
	
	protected static final int WM_NSATTRIBCHANGED =	1130;
	protected static final int WM_IADD_FREESPACE =	1139;
	protected static final int WM_IADD_BOOKMARK =	1140;
	protected static final int WM_IAD_GET_STATUS =	1141;
	protected static final int WM_SENDIFCAN =		1154;
	protected static final int WM_EOF_TXT_BUFF =	1156;
	protected static final int WM_START_TXT_BUFF =	1155;
	protected static final int WM_FN_ACK =			1159;
	protected static final int WM_IADD_FREE_STATUS  =1143;
	/**
	 * CDS_IAD_SYC_ITEM (6) is the dwData value that readNotification decodes as a sync item.
	 */
	public static final int CDS_IAD_DATASET =		0x1;
	public static final int CDS_IAD_PHON =			0x2;
	public static final int CDS_IAD_BOOKMARK =		0x3;
	public static final int CDS_IAD_PHON_EXT = 		0x4;
	public static final int CDS_IAD_PHO_PROSO = 	0x5;
	public static final int CDS_IAD_SYC_ITEM =		0x6;
	public static final int WM_COPYDATA	=			0x4A;
	
	/**
	 * The SYC_HNM_* values run consecutively from 0x51 to 0x54; sycClsToHnmCls depends on this.
	 */
	protected static final int SYC_HNM_QUANT_TAB = 0x51;
	protected static final int SYC_HNM_SIG =0x52;
	protected static final int SYC_SIL =0x2B;
	protected static final int SYC_HNM_CTRL=0x53;
	protected static final int SYC_HNM_SIL=0x54;
		
	/**
	 * use of the HNM scheme ?
	 */
	protected boolean useHnm;

	/**
	 * The audio destination object link
	 * 
	 * @see #getAudioDest
	 * @see #setAudioDest
	 */
	protected iWPsolaAudioDest mAudioDest;

	/**
	 * The event destination object link
	 * 
	 * @see #getEventDest
	 * @see #setEventDest
	 */
	protected iWPsolaEventDest mEventDest;

	protected JAbstractTTS mCommandChannel;
	/**
	 * Constructor of the plugged JAbstractNotifyProcessor: creates a new
	 * JxxxNotifyProcessor.
	 * 
	 * @param aEventDest an object that implements the iWPsolaEventDest
	 *        interface
	 * @param aAudioDest an object that implements the iWPsolaAudioDest
	 *        interface
	 * @param aCommandChannel the command channel
	 * @see iWPsolaAudioDest
	 * @see iWPsolaEventDest
	 */
	public JAbstractNotifyProcessor(iWPsolaEventDest aEventDest, iWPsolaAudioDest aAudioDest,JAbstractTTS aCommandChannel)
	{
		mEventDest=aEventDest;
		mAudioDest=aAudioDest;
		mCommandChannel = aCommandChannel;
	}
	
	//Polymorphic method that implements the Notif Treatments (different for each notification mechanisme)
	protected abstract int TreatNotify();
	// Polymorphic method that implements the Notif Reception (different for each notification mechanisme)
	protected abstract int Receive() throws IOException; 

	public abstract int init();

	public abstract int close();

	/**
	 * Maps 0x51..0x54 to 0..3. Other classes, such as SYC_SIL (0x2B), give negative results, so
	 * check the class first.
	 */
	protected static int sycClsToHnmCls(int sycCls)
	{
		return (sycCls - SYC_HNM_QUANT_TAB);
	}
	
	/**
	 * Blocks until ackReceived notifies this object, and returns false if interrupted. An
	 * ackReceived that happens before this call is not remembered.
	 */
	public synchronized boolean waitForAck()
	{
		try
		{
			wait();
			return true;
		}
		catch(InterruptedException ie)
		{
			ElanDebug.println("InterruptedException");
			return false;
		}
		
	}
	
	/**
	 * Wait For the ack for a specified time in milliseconds
	 * @return true if the ack is received before the specified time , false otherwise
	 */
	public synchronized boolean waitForAck(long timeOut)
	{
		// True only if woken before timeOut ms have passed on the clock. With timeOut 0 the wait
		// has no limit and the result is always false. A negative timeOut throws
		// IllegalArgumentException, which is not caught.
		try
		{
			long start=System.currentTimeMillis();
			wait(timeOut);
			if(System.currentTimeMillis()-start<timeOut)
				return true;
			else
				return false;
		}
		catch(InterruptedException ie)
		{
			ElanDebug.println("InterruptedException");
			return false;
		}
		
	}
	
	
	/**
	 * Interrupt the Current waitForAck
	 */
	protected synchronized void ackReceived()
	{
		// notify wakes a single waiter; if several threads are in waitForAck, only one returns.
		notify();
	}
	
	
	
	/**
	 * Packs free space into the low 24 bits, with higher bits dropped, and status into the top 8.
	 * For example, free space 0x1234 with status 2 gives 0x02001234. Status bits above 8 are
	 * shifted out.
	 */
	public int getFreeStatus() {
		int FreeSpace;
		int Status;
		FreeSpace = mAudioDest.getFreeSpace() & 0x00ffffff;
		Status = (mCommandChannel.getInternalStatus()) << 24;
		return FreeSpace + Status;
	}


	/**
	 * Gives the Event destination object associated to this object.
	 * 
	 * @return the iWPsolaEventDest
	 * @see iWPsolaEventDest
	 * @see #setEventDest
	 */
	public iWPsolaEventDest getEventDest()
	{
		return mEventDest;
	}

	/**
	 * Set the Event destination object. Allows to change the EventDest.
	 * 
	 * @see iWPsolaEventDest
	 * @see #getEventDest
	 */
	public void setEventDest(iWPsolaEventDest aEventDest)
	{
		mEventDest=aEventDest;
	}

	/**
	 * Gives the Audio destination object associated to this object.
	 * 
	 * @return the iWPsolaAudioDest
	 * @see iWPsolaAudioDest
	 * @see #setAudioDest
	 */
	public iWPsolaAudioDest getAudioDest()
	{
		return mAudioDest;
	}

	/**
	 * Set the managed Audio destination object. Allows to change the
	 * AudioDest
	 * 
	 * @see iWPsolaAudioDest
	 * @see #getAudioDest
	 */
	public void setAudioDest(iWPsolaAudioDest aAudioDest)
	{
		mAudioDest=aAudioDest;
	}

	

	
}
