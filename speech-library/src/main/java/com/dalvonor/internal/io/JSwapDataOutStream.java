/*
 * Writes typed values through a spied data stream. writeInt and writeShort(short) choose byte
 * order by the swap flag: big-endian when clear, little-endian when set. Other writes go straight
 * to the wrapped stream in its fixed big-endian order, and writeLong always throws.
 */
package com.dalvonor.internal.io;

import java.io.IOException;
import java.io.OutputStream;

public class JSwapDataOutStream extends JAbstractSwapSensitive implements iExtendedDataOutput {
	protected iExtendedDataOutput Parent;

	public JSwapDataOutStream(OutputStream stream,boolean swapFlag) 
	{
		super(swapFlag);
		Parent=new JSpiedDataOutStream(stream);
	}

	public void writeInt(int value) throws IOException 
	{
		byte[] val=new byte[4];
		// Clear flag: most significant byte first, so 0x01020304 becomes 01 02 03 04; a set flag
		// reverses this to 04 03 02 01.
		if (needSwap==false ) 
		{
			val[0]= (byte ) (0xff & (value >> 24));
			val[1]= (byte ) (0xff & (value >> 16));
			val[2]= (byte ) (0xff & (value >>  8));
			val[3]= (byte ) (0xff & (value >>  0)); 
		}
		else 
		{
			val[3]= (byte ) (0xff & (value >> 24));
			val[2]= (byte ) (0xff & (value >> 16));
			val[1]= (byte ) (0xff & (value >>  8));
			val[0]= (byte ) (0xff & (value >>  0)); 
		}
		// Goes through this class's write, which passes to the spied stream, so the 4 bytes count
		// as 32 bits.
		write(val,0,4);

	}


	public void writeShort(short value) throws IOException 
	{
		byte[] val=new byte[2];
		// Set flag: 0x1234 becomes 34 12; clear: 12 34. Shifting a negative short sign-extends,
		// but masking with 0xff keeps only the wanted byte.
		if (needSwap==true ) 
		{
			val[1]= (byte ) (0xff & (value >>  8));
			val[0]= (byte ) (0xff & (value >>  0)); 
		}
		else 
		{
			val[0]= (byte ) (0xff & (value >>  8));
			val[1]= (byte ) (0xff & (value >>  0)); 
		}
		write(val,0,2);
	}

	public void setSwap(boolean value) {
		// Overrides the base setter without calling transmitSwap, which is empty here.
		needSwap=value;
	}

	public void writeUnion(int value) throws IOException
	{
		// Delegates to the spied writeInt, so this int is big-endian whatever the flag.
		Parent.writeInt(value);

	}


	public void writeFloat(float value) throws IOException { Parent.writeFloat(value); }
	public void write(byte[] values) throws IOException { Parent.write(values); }
	/**
	 * The int overload ignores the flag and writes big-endian through the wrapped stream.
	 */
	public void writeShort(int value) throws IOException { Parent.writeShort((short) value); }
	public void write(int value) throws IOException { Parent.write(value); }
	public void writeBoolean(boolean value) throws IOException { Parent.writeBoolean(value); }
	public void writeDouble(double value) throws IOException { Parent.writeDouble(value); }
	public void writeUTF(String str) throws IOException { Parent.writeUTF(str); }
	public void writeChars(String str) throws IOException { Parent.writeChars(str); }
	public void writeChar(int value) throws IOException { Parent.writeChar(value); }
	public void writeLong(long value) throws IOException { throw new IOException(); }
	public void writeBytes(String str) throws IOException { Parent.writeBytes(str); }
	public void flush() throws IOException { Parent.flush(); }
	public void writeByte(int value) throws IOException { Parent.writeByte(value); }
	public void close() throws IOException { Parent.close(); }
	public void write(byte[] b, int off, int len) throws IOException { Parent.write(b,off,len); }

	protected void transmitSwap() {}

}
