package com.dalvonor.tts.jsapi;

/*
 * This is used to redirect the output stream to the object that implements this interface
 */


public interface OutputListener {
	// Write the bytes of the specified byte array to this data stream
	public void write(byte[] b);
}
