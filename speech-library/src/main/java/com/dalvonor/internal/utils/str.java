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
		return (new Integer(number)).toString();
	}

	public static String from(long number) {
		return (new Long(number)).toString();
	}

	public static String from(short number) {
		return (new Short(number)).toString();
	}

	public static String from(double number) {
		// Uses Java's double format, so from(1.0) gives "1.0", not "1".
		return (new Double(number)).toString();
	}

	public static String from(byte number) {
		return (new Byte(number)).toString();
	}

	public static String from(boolean number) {
		return (new Boolean(number)).toString();
	}

	public static String from(char number) {
		return (new Character(number)).toString();
	}

}
