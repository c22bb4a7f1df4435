package com.dalvonor.tts.internal.jpsola;

/**
 * JSockTTS hands this destination to JSockAsyncSNP. nIndex counts 2-byte words, so the byte offset
 * is nIndex*2.
 */
public interface iWPsolaAudioDest {

	/**
	 * Get the audio signal
	 * 
	 * @param Buffer
	 *            Audio buffer coded in big endian on two bytes
	 * @param nBufferCount
	 *            Sizeof(Buffer) (in bytes)
	 * @param nIndex
	 *            Index when the buffer has been received (in word size - 2
	 *            bytes)
	 */
	public void OnSignal( byte[] Buffer, int nBufferCount, int nIndex );

	/**
	 * Get the minimum free audio buffer that can be sent.
	 * Return 0 If it's not possible to match this information
	 *  
	 * @return Number of byte
	 */
	public int getFreeSpace();
}
