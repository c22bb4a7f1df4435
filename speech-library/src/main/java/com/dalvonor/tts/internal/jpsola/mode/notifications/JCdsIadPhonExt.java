package com.dalvonor.tts.internal.jpsola.mode.notifications;

/**
 * @see JAsynchSNP
 */
public class JCdsIadPhonExt extends JCdsIadPhon
{
	/**
	 * Sample offset around which the phoneme will sound .
	 *
	 */
	int dwSampleOffset;
}
