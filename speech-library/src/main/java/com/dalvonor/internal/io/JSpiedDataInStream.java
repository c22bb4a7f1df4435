/*
 * Wraps an InputStream in a DataInputStream and, for each typed read, adds that type's size in
 * bits to JStreamIOSpy's input counter. The counter is static, so every instance feeds the same
 * total. The swap-aware input stream reads through this class, so its reads are counted too.
 */
package com.dalvonor.internal.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JSpiedDataInStream implements iExtendedDataInput
{
	protected DataInputStream Parent;

	public JSpiedDataInStream(InputStream stream)
	{
		Parent=new DataInputStream(stream);
	}

	public int readUnsignedShort() throws IOException
	{
		// The count is added before the read, so a read that fails with EOF or another IOException
		// is still counted.
		JStreamIOSpy.addIn(JStreamIOSpy.shortSize);
		return Parent.readUnsignedShort();
	}

	public void readFully(byte[] b) throws IOException
	{
		// Here the count follows the read, so a failed readFully adds nothing; a 10-byte array
		// adds 80 bits.
		Parent.readFully(b);
		JStreamIOSpy.addIn(b.length*JStreamIOSpy.byteSize);
	}

	public char readChar() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.charSize);
		return Parent.readChar();
	}

	public int readUnsignedByte() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.byteSize);
		return Parent.readUnsignedByte();
	}

	public int readInt() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.intSize);
		return Parent.readInt();
	}

	public float readFloat() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.floatSize);
		return Parent.readFloat();
	}

	public short readShort() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.shortSize);
		return Parent.readShort();
	}

	public void readFully(byte[] b, int off, int len) throws IOException
	{
		// len bytes count as len*8 bits before reading, e.g. len 4 adds 32.
		JStreamIOSpy.addIn(len*JStreamIOSpy.byteSize);
		Parent.readFully(b,off,len);
	}

	public boolean readBoolean() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.booleanSize);
		return Parent.readBoolean();
	}

	public int skipBytes(int n) throws IOException
	{
		// Skipped bytes go to no counter.
		return Parent.skipBytes(n);
	}

	public long readLong() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.longSize);
		return Parent.readLong();
	}

	public double readDouble() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.doubleSize);
		return Parent.readDouble();
	}

	public byte readByte() throws IOException
	{
		JStreamIOSpy.addIn(JStreamIOSpy.byteSize);
		return Parent.readByte();
	}

	public void close() throws IOException
	{
		Parent.close();
	}

	public String readLine() throws IOException
	{
		String str = Parent.readLine();
		// A null at end of stream adds nothing; otherwise each char counts 16 bits.
		if (str != null) JStreamIOSpy.addIn(str.length()*JStreamIOSpy.charSize);
		return str;
	}

	public String readUTF() throws IOException
	{
		String str = Parent.readUTF();
		JStreamIOSpy.addIn(2+str.length()*JStreamIOSpy.charSize);
		return str;
	}

	public String readString(int size) throws IOException
	{
		return "return";
	}

}
