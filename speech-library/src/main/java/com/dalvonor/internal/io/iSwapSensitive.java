/*
 * Contract for reading and setting a byte-order swap flag.
 */
package com.dalvonor.internal.io;

public interface iSwapSensitive 
{
	void setSwap(boolean needSwap);
	boolean getSwap();
}
