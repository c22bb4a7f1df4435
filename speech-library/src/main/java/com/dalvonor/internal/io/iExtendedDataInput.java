package com.dalvonor.internal.io;

import java.io.DataInput;
import java.io.IOException;

/**
 * DataInput that can also read fixed-size strings and be closed.
 */


public interface iExtendedDataInput extends DataInput
{
	/**
	 * In JSwapDataInStream, size counts characters rather than bytes.
	 */
	String readString(int size) throws IOException;
  	void close() throws IOException;
	
}
