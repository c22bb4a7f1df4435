package com.dalvonor.tts.jsapi;

/**
 *  An UTILITY class containing only one Field:
 *  <p>
 *	public static final boolean debug (false by default)
 */
public final class Debug {
/**
 * Debug switch, false by default.
 */
    public static final boolean debug = false;
}
