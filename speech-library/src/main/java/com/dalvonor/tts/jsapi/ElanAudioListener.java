package com.dalvonor.tts.jsapi;

import javax.speech.AudioException;
import javax.speech.AudioListener;

/**
 *	This an extension of the JSAPI AudioListener.
 * <P>
 */
public interface ElanAudioListener
    extends AudioListener

{
    /**
     * Write to the the buffer of the current AudioListener.
     * @param b the buffer to be added
     * @param off the offset in <I>b</I> where to start the insertion of new bytes.
     * @param len the number of bytes to be added.
     * @throws AudioException when is generated an error.
     */
    public void write(byte[] b, int off, int len)
        throws AudioException;

    /**
     * Returns the size of the AudiUlistener internal buffer which is
     * empty and can be filled with new bytes.
     * @return the free space of the AudiUlistener internal buffer which is
     * empty and can be filled with new bytes.
     */
    public int getFreeSpace();
}
