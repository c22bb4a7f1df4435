/*
 * Holds one bookmark notice: type, id and sample offset, each zero at creation.
 */
package com.dalvonor.tts.internal.jpsola.mode.notifications;

public class JCdsIadBookmark
{
	int dwBookMarkType;
	int dwBookMarkId;
	int dwSampleOffset;
	public JCdsIadBookmark()
	{
		dwBookMarkType=0;
		dwBookMarkId=0;
		dwSampleOffset=0;
	}

}
