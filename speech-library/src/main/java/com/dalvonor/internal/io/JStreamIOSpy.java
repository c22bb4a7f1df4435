/*
 * Global tallies, in bits, of data read and written by the spied streams, held in static fields.
 * addIn and addOut change the live totals only while enabled. save copies them into a snapshot;
 * reset clears the live totals but leaves the snapshot, so call save before reset to keep a
 * result.
 */
package com.dalvonor.internal.io;

public class JStreamIOSpy 
{
    /**
     * Longs, so bit counts do not overflow as an int would after about 268 MB.
     */
    private static long mIn=0, mOut=0;
    private static long mSavedIn=0, mSavedOut=0;
    private static boolean mEnabled=true;

    // size in bits of each type
    public static final int booleanSize=1;
    /**
     * A readInt adds intSize, 32, to the input total; an n-byte array adds n times byteSize.
     */
    public static final int byteSize=8;
    public static final int charSize=16;
    public static final int shortSize=16;
    public static final int intSize=32;
    public static final int longSize=64;
    public static final int floatSize=32;
    public static final int doubleSize=64;

    static public void reset()
    {
        mIn=0; mOut=0;
    }
    
	static public void save()
	{
		mSavedIn = mIn;
		mSavedOut = mOut;
	}
    
    static public long getAll()
    {
        return mIn+mOut;
    }
    
    static public long getIn()
    {
        return mIn;
    }
    
    static public long getOut()
    {
        return mOut;
    }
    
	static public long getSavedAll()
	{
		return mSavedIn+mSavedOut;
	}
    
    static public long getSavedIn()
    {
        return mSavedIn;
    }
    
    static public long getSavedOut()
    {
        return mSavedOut;
    }
    
    static public void addIn(int bitCount)
    {
	    if(mEnabled==true) mIn+=bitCount;
    }
    
    static public void addOut(int bitCount)
	{
		if(mEnabled==true) mOut+=bitCount;
	}
    
    static public void setEnabled(boolean Enabled)
    {
       mEnabled=Enabled;
    }

}
