/*
 * Static helpers that assemble ints, shorts and chars from a byte array at an offset, with no
 * checks beyond the array's own bounds checks. The plain variants read the lowest byte first.
 */
package com.dalvonor.internal.io;

/*
 * Simple class to read number without any consideration
 * for their type.
 */
public class JNumberReader
{
	public static int bytesToInt(byte[] array,int offset)
	{
		// Least significant byte first: bytes 01 02 03 04 give 0x04030201. Masking with 0xFF stops
		// negative bytes from sign-extending into the higher bits.
		int value= (array[offset] & 0xFF) | 
			(array[offset+1] & 0xFF)<<8 | 
			(array[offset+2] & 0xFF)<<16|
			(array[offset+3] & 0xFF)<<24;
		return value;
	}

	public static int swappedBytesToInt(byte[] array,int offset)
	{
		// Most significant byte first: bytes 01 02 03 04 give 0x01020304.
		int value= (array[offset+3] & 0xFF) | 
			(array[offset+2] & 0xFF)<<8 | 
			(array[offset+1] & 0xFF)<<16|
			(array[offset+0] & 0xFF)<<24;
		return value;
	}

	public static short bytesToShort(byte[] array,int offset)
	{
		short value= (short)((
		    ((array[offset] & 0xFF)   | 
			(array[offset+1] & 0xFF)<<8)
		));
		return value;
	}

	public static short swappedBytesToShort(byte[] array,int offset)
	{
		short value= (short)((
			(array[offset+3] & 0xFF)   | 
			(array[offset+2] & 0xFF)<<8 ));
		return value;
	}

	public static char bytesToChar(byte[] array,int offset)
	{
		char value= (char) ((array[offset] & 0xFF) | (array[offset+1] & 0xFF)<<8);
		return value;
	}

	public static char swappedBytesToChar(byte[] array,int offset)
	{
		char value= (char) ((array[offset+3] & 0xFF) | (array[offset+2] & 0xFF)<<8);
		return value;
	}

}
