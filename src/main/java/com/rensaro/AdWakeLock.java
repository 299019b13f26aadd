package com.rensaro;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a re-engagement broadcast is handed on to its service. Its hidden
 * strings stay hidden: decodeString and decode hand their argument back unchanged.
 */
public class AdWakeLock {

	private static PowerManager.WakeLock wakeLock;

	public static String decodeString(String s) {
		return s;
	}

	public static String decode(String s) {
		return s;
	}

	public static void acquire(Context context) {
		release();
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, AdWakeLock.class.getName());
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
