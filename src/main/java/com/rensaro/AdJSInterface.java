package com.rensaro;

/** Keeps the SDK's hidden strings hidden: decode hands its argument back unchanged. */
public class AdJSInterface {

	public static String decode(String s) {
		return s;
	}
}
