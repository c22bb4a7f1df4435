/*
 * Reads typed values through a spied data stream and, when the swap flag is set, treats the data
 * as little-endian. Only readInt, readShort and readString honor the flag. Most other typed reads
 * throw IOException while it is set, and readFully and skipBytes ignore it. Closing is tracked in
 * a volatile flag so other threads can check isclosed.
 */
package com.dalvonor.internal.io;

import java.io.IOException;
import java.io.InputStream;

public class JSwapDataInStream extends JAbstractSwapSensitive implements iExtendedDataInput 
{
	protected iExtendedDataInput Parent;

	protected volatile boolean closed;

	public JSwapDataInStream(InputStream stream,boolean swapFlag)
	{
		super(swapFlag);
		Parent=new JSpiedDataInStream(stream)
		;
		closed = false;
	}

	public void close() throws IOException
	{
		// close is idempotent: the parent is closed once and later calls do nothing. The flag is set
		// first, so a read that fails because of this close already sees it.
		if (closed == false) {closed = true; Parent.close();}
	}


	public boolean isclosed()
	{
		return closed;
	}


	public int readUnsignedShort() throws IOException { 
		// Only the unswapped, big-endian path is supported; with the flag set this read fails
		// before consuming any byte.
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readUnsignedShort();
		}
	}
	public void readFully(byte[] b) throws IOException {
		Parent.readFully(b);
	}
	public char readChar() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readChar();
		}
	}
	public int readUnsignedByte() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readUnsignedByte();
		}
	}
	public int readInt() throws IOException { 
		// Bytes are assembled least significant first: 01 00 00 00 gives 1, and FF FF FF FF gives
		// -1. Reading through Parent.readFully keeps these bytes counted by the spy.
		if (needSwap) { 
			byte[] readval=new byte[4];
			Parent.readFully(readval,0,4);
			return ( ((readval[3] & 0xFF) <<24) + ((readval[2] & 0xFF) <<16) + ((readval[1]& 0xFF) <<8) + (readval[0] & 0xFF)) ;
		} 
		else { 
			return Parent.readInt();
		}
	}

	public float readFloat() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readFloat();
		}
	}
	public short readShort() throws IOException { 
		if (needSwap) { 
			byte[] readval=new byte[2];
			Parent.readFully(readval,0,2);
			// Bytes 34 12 give 0x1234; the cast to short turns bytes 00 80 into -32768.
			return (short)(((readval[1] & 0xFF) <<8) + (readval[0] & 0xFF)) ;
		} 
		else { 
			return Parent.readShort();
		}
	}
	public void readFully(byte[] b, int off, int len) throws IOException {
		Parent.readFully(b,off,len);
	}
	public boolean readBoolean() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readBoolean();
		}
	}
	public int skipBytes(int n) throws IOException { return Parent.skipBytes(n); }
	public long readLong() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readLong();
		}
	}
	public double readDouble() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readDouble();
		}

	}
	public byte readByte() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readByte();
		}
	}
	public String readLine() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readLine();
		}
	}
	public String readUTF() throws IOException { 
		if (needSwap) {throw new IOException();} else 
		{ 
			return Parent.readUTF();
		}
	}
	public String readString(int size) throws IOException 
	{ 
		String buff_string;
		// size is a count of UTF-16 chars, so 2*size bytes are read; a size of 3 consumes 6 bytes.
		byte[] byte_buff=new byte[size*2];
		Parent.readFully(byte_buff,0,size*2);  
		// The flag picks little-endian decoding; otherwise the bytes are decoded big-endian.
		if (needSwap) {buff_string = new String(byte_buff,"UnicodeLittle"); }  
		else  {buff_string = new String(byte_buff,"UnicodeBig");}
		int indx=0;
		// The string ends at the first NUL char: if the 6 bytes decode to "a\0b", the result is
		// "a".
		indx = buff_string.indexOf('\0');
		// no terminator: the whole buffer is the string
		if (indx < 0) return buff_string;
		return buff_string.substring(0,indx); 
	}

	/**
	 * Nothing to pass on: each read checks the flag directly.
	 */
	protected void transmitSwap() {}

}
