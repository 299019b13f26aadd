/*
 * Thin static pass-throughs to android.util.Log's debug and info levels.
 */
package com.rensaro;

import android.util.Log;

public class AdLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
