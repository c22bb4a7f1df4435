package com.dalvonor.internal.utils;

/**
 * 
 * 
 *         The type class is used for converting short arrays to
 *         byte arrays.
 * 
 */
public class type {
	
	/** Cast from short (16 bits) to a string of byte (8 bits) */
	public static void cast( short[] source, int lg_source, byte[] target ) throws ArrayIndexOutOfBoundsException {
		// Writes the high byte first, so 0x1234 becomes 0x12, 0x34. target needs at least
		// 2*lg_source bytes.
		for ( int i=0; i<lg_source; i++ ) {
			target[i*2] = (byte)((source[i] & 0xff00) >>> 8);
			target[i*2 + 1] = (byte)(source[i] & 0xff);
		} 
	}
	
	/** Cast and swap from short (16 bits) to a string of byte (8 bits) */
	public static void castAndSwap( short[] source, int lg_source, byte[] target ) throws ArrayIndexOutOfBoundsException {
		// Writes the low byte first, so 0x1234 becomes 0x34, 0x12.
		for ( int i=0; i<lg_source; i++ ) {
			target[i*2+1] = (byte)((source[i] & 0xff00) >>> 8);
			target[i*2] = (byte)(source[i] & 0xff);		
		}
	}
}
