package com.dalvonor.tts.internal.jpsola.mode.notifications;

/**
 * Holder for one synchronisation item; TreatSycItem dispatches on cls.
 */
public class JSycItem {
    public short cls;	  	// The Cls Value
    public short lg;		// The size of the data to receive
    public byte[] data;	// A buffer used to receive data
    public int intData; // This Item is used for passing Integer Values.
}
