package com.rensaro;

/** Keeps the SDK's hidden strings hidden: decodeString hands its argument back unchanged. */
public class AdRequest {

	public static String decodeString(String s) {
		return s;
	}
}
