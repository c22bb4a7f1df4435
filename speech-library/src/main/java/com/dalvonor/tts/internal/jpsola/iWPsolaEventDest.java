package com.dalvonor.tts.internal.jpsola;

/**
 * Implementations should check Payload's class against Type before casting it.
 */
public interface iWPsolaEventDest {

	/**
	 * Sent a single-parameter signal
	 * 
	 * @param Type
	 *            Event type
	 * @param Payload
	 *            Object that contain the signal. <br/> TTS_SIGNAL_EVENT_SPEECHMARK :
	 *            Long <br/> TTS_SIGNAL_EVENT_MESSAGE : String
	 */
	public void OnEvent( int Type, Object Payload );

	
}
