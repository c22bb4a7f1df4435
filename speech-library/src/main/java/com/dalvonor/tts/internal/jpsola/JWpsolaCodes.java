/*
 * Result codes returned by the engine calls, and the engine states.
 */
package com.dalvonor.tts.internal.jpsola;

public class JWpsolaCodes {
	
	public static final int WPSOLA_ERROR = 0;
	public static final int WPSOLA_OK = 1;

	/** <b color="red">UNDOCUMENTED</b> */
	public static final int WPSOLA_NOTASK = -3;

	/** <b color="red">UNDOCUMENTED</b> */
	public static final int WPSOLA_IO_ERROR = -4;

	/**
	 * The closed state shares 0 with WPSOLA_ERROR, and every other state is a single distinct bit.
	 */
	public static final int WPSOLA_CLOSED = 0;
	public static final int WPSOLA_INITIALISING = 1;
	public static final int WPSOLA_READY = 2;
	public static final int WPSOLA_PROCESSING = 4;
	public static final int WPSOLA_AUDIO = 8;
}
