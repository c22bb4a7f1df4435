package com.dalvonor.internal.utils;

/**
 * 
 * 
 *         The str class is used for converting primitive values to strings.
 * 
 */
public class str {

	// Every of the from( ) functions are used to convert variables to strings

	public static String from(int number) {
		// Each overload gives the same text as String.valueOf for its type, e.g. from(-5) gives
		// "-5" and from(true) gives "true".
		return Integer.toString(number);
	}

	public static String from(long number) {
		return Long.toString(number);
	}

	public static String from(short number) {
		return Short.toString(number);
	}

	public static String from(double number) {
		// Uses Java's double format, so from(1.0) gives "1.0", not "1".
		return Double.toString(number);
	}

	public static String from(byte number) {
		return Byte.toString(number);
	}

	public static String from(boolean number) {
		return Boolean.toString(number);
	}

	public static String from(char number) {
		return Character.toString(number);
	}

}
