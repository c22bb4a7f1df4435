package com.dalvonor.internal.io;

import java.io.IOException;

/**
 * Raised when a stream is accessed after it may have been closed.
 **/

public class ClosedException extends IOException
{
	/**
	 * Only toString carries the text; getMessage() still returns null.
	 */
	public String toString()
	{
		return "Can't access to stream, it may have been closed by another thread.";
	}
}
