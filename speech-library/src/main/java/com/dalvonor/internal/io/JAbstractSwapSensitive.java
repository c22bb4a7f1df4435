/*
 * Holds the byte-order swap flag for subclasses; setSwap stores it, then calls transmitSwap so the
 * subclass can pass it on.
 */
package com.dalvonor.internal.io;

public abstract class JAbstractSwapSensitive implements iSwapSensitive 
{
	protected boolean needSwap;

	public JAbstractSwapSensitive(boolean swapFlag) 
	{
		super();
		needSwap=swapFlag;
	}
	public void setSwap(boolean value) 
	{
		needSwap=value;
		transmitSwap()	;
	}
	abstract protected void transmitSwap();
	public boolean getSwap() { return needSwap; }

}
