/*
 * Process-wide counters of input and output amounts, kept as doubles in static fields shared by
 * every caller. addIn and addOut accumulate only while enabled. save copies the live totals into a
 * snapshot that reset does not clear, so a caller can reset, run its work, then save.
 */
package com.dalvonor.audio;

public class JAudioIOSpy 
{
    private static double mIn=0, mOut=0;
    private static double mSavedIn=0, mSavedOut=0;
    private static boolean mEnabled=true;

    static public void reset()
    {
        mIn=0; mOut=0;
    }
    
	static public void save()
	{
		mSavedIn = mIn;
		mSavedOut = mOut;
	}
    
    static public double getAll()
    {
        return mIn+mOut;
    }
    
    static public double getIn()
    {
        return mIn;
    }
    
    static public double getOut()
    {
        return mOut;
    }
    
	static public double getSavedAll()
	{
		return mSavedIn+mSavedOut;
	}
    
    static public double getSavedIn()
    {
        return mSavedIn;
    }
    
    static public double getSavedOut()
    {
        return mSavedOut;
    }
    
    static public void addIn(float secCount)
    {
	    if(mEnabled==true) mIn+=secCount;
    }
    
    static public void addOut(float secCount)
	{
		if(mEnabled==true) mOut+=secCount;
	}
    
    static public void setEnabled(boolean Enabled)
    {
       mEnabled=Enabled;
    }

}
