package com.dalvonor.internal.utils;

/**
 * 
 * 
 *         The ElanDebug class is used for debugging or alerting the user.
 *         ElanDebug provides methods that may be called to debug and write
 *         output.
 * 
 */
public class ElanDebug extends Exception {

	private static int minLevel = 0;

	/**
	 * Messages sent with a level below this value are dropped; the default of 0 lets level-0
	 * messages through.
	 */
	public static void setMinLevel(int level) {
		minLevel = level;
	}

	public static void println(String text) {
		println(text, 0);
	}

	/**
	 * Prints only when level is at least minLevel, e.g. level 1 is dropped after setMinLevel(2).
	 */
	public static void println(String text, int level) {
		if (level >= minLevel)
			System.out.println(text);
	}

	public static void print(String text) {
		print(text, 0);
	}

	public static void print(String text, int level) {
		if (level >= minLevel)
			System.out.print(text);
	}

	public static void printStackTrace(Exception e) {
		printStackTrace(e, 0);
	}

	public static void printStackTrace(Exception e, int level) {
		if (level >= minLevel)
			e.printStackTrace();
	}
}
