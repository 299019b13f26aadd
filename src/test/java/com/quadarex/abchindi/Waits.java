package com.quadarex.abchindi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets real timers and background tasks post to the main looper until done, for up to 5 s. */
public final class Waits {

	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int wait = 0; wait < 50 && !done.getAsBoolean(); wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
