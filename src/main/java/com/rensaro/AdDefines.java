package com.rensaro;

/** Keeps the SDK's hidden strings hidden: both methods hand their argument back unchanged. */
public class AdDefines {

	public static String decodeString(String s) {
		return s;
	}

	public static String decode(String s) {
		return s;
	}
}
