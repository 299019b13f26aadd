/*
 * Checks the boot path, in which a caller's AdBootReceiver subclass passes its extra on to
 * AdBootReceiverService, and starting that service schedules an alarm. Also pins
 * AdEncryption.xorString, including that applying it twice gives back the input.
 */
package com.rensaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootAndEncryptionTest {

	/** A caller's boot receiver, as the SDK asks for. */
	public static class BootReceiver extends AdBootReceiver {
	}

	@Test
	public void bootReceiverStartsTheServiceThatSchedulesReEngagement() {
		Application app = RuntimeEnvironment.getApplication();
		// The value c3 is put in under the key from AdController.decodeString and must come out on
		// the started service under the key from AdWakeLock.decodeString.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra(AdController.decodeString(""), "c3"));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AdBootReceiverService.class.getName(), service.getComponent().getClassName());
		assertEquals("c3", service.getStringExtra(AdWakeLock.decodeString("")));

		// The alarm is only scheduled once the service is created and given a start command.
		Robolectric.buildService(AdBootReceiverService.class, service).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void xorStringFlipsAlternateCharactersFromTheEndAndUndoesItself() {
		// Working back from the last character, xorString XORs characters with 0x55 and 0x76 in
		// turn: for "ab", b gets 0x55 and a gets 0x76; for "abc", c and a get 0x55 and b gets
		// 0x76.
		assertEquals("" + (char) ('a' ^ 0x55), AdEncryption.xorString("a"));
		assertEquals("" + (char) ('a' ^ 0x76) + (char) ('b' ^ 0x55), AdEncryption.xorString("ab"));
		assertEquals("" + (char) ('a' ^ 0x55) + (char) ('b' ^ 0x76) + (char) ('c' ^ 0x55), AdEncryption.xorString("abc"));
		// XOR with the same value twice restores each character, so a round trip returns the
		// original string.
		assertEquals("re-engagement", AdEncryption.xorString(AdEncryption.xorString("re-engagement")));
	}
}
