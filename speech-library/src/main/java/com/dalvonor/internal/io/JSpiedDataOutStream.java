/*
 * Owns a DataOutputStream over the given OutputStream, so values land big-endian, and flush and
 * close pass straight through. The counter lives in JStreamIOSpy as a static field, so all
 * instances add into one output total. Counting happens even if the write then throws.
 */
package com.dalvonor.internal.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps a DataOutputStream; each write adds its size in bits to JStreamIOSpy's output counter
 * before delegating.
 */
public class JSpiedDataOutStream implements iExtendedDataOutput
{
	protected DataOutputStream Parent;

	public JSpiedDataOutStream(OutputStream stream)
	{
		Parent=new DataOutputStream(stream);

	}

	public void writeFloat(float value) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.floatSize);
		Parent.writeFloat(value);
	}

	public void write(byte[] b) throws IOException
	{
		// A 3-byte array adds 24 bits.
		JStreamIOSpy.addOut(b.length*JStreamIOSpy.byteSize);
		Parent.write(b);
	}

	public void writeShort(int v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.shortSize);
		Parent.writeShort(v);
	}

	public void write(int b) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.byteSize);
		Parent.write(b);
	}

	public void writeBoolean(boolean v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.booleanSize);
		Parent.writeBoolean(v);
	}

	public void writeDouble(double v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.doubleSize);
		Parent.writeDouble(v);
	}

	public void writeUTF(String str) throws IOException
	{
		// Counts 16 bits per char of the string, e.g. "ab" adds 32.
		JStreamIOSpy.addOut(str.length()*JStreamIOSpy.charSize);
		Parent.writeUTF(str);
	}

	public void writeChars(String s) throws IOException
	{
		JStreamIOSpy.addOut(s.length()*JStreamIOSpy.charSize);
		Parent.writeChars(s);
	}

	public void writeChar(int v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.charSize);
		Parent.writeChar(v);
	}

	public void writeLong(long v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.longSize);
		Parent.writeLong(v);
	}

	public void writeBytes(String s) throws IOException
	{
		// writeBytes sends one byte per char, so each char counts 8 bits.
		JStreamIOSpy.addOut(s.length()*JStreamIOSpy.byteSize);
		Parent.writeBytes(s);
	}

	public void writeByte(int v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.byteSize);
		Parent.writeByte(v);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		// Only the len bytes taken from b are counted, not b.length.
		JStreamIOSpy.addOut(len*JStreamIOSpy.byteSize);
		Parent.write(b,off,len);
	}

	public void writeInt(int v) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.intSize);
		Parent.writeInt(v);
	}

	public void flush() throws IOException
	{
		Parent.flush();
	}

	public void close() throws IOException
	{
		Parent.close();
	}

	public void writeUnion(int value) throws IOException
	{
		JStreamIOSpy.addOut(JStreamIOSpy.intSize);
		Parent.write(value);
	}
}
