/*
 * Follows the re-engagement chain step by step. loadReEngagement sets an alarm a day ahead whose
 * broadcast goes to ReEngagement. That receiver holds a wake lock and starts ReEngagementService,
 * which releases the lock and posts a notification. The notification's content intent opens
 * ReEngagementActivity, which shows a progress dialog. The c9 extra is carried at each step under
 * the key from AdWakeLock.decode.
 */
package com.rensaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class ReEngagementTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent nextService() {
		return shadowOf(app).getNextStartedService();
	}

	private ShadowAlarmManager.ScheduledAlarm scheduledAlarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	@Test
	public void loadReEngagementSchedulesTheBroadcastADayAhead() {
		// The time is taken before the call, so a trigger time at least one day later holds even
		// though the clock moves during the call.
		long now = System.currentTimeMillis();
		new AdController(app, "c9").loadReEngagement();
		ShadowAlarmManager.ScheduledAlarm alarm = scheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);
		// The alarm's PendingIntent keeps the intent it fires, which shows the receiver and the
		// extra.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(ReEngagement.class.getName(), broadcast.getComponent().getClassName());
		assertEquals("c9", broadcast.getStringExtra(AdWakeLock.decode("")));
	}

	@Test
	public void broadcastThroughServiceToNotificationAndAdActivity() {
		Intent alarm = new Intent(app, ReEngagement.class).putExtra(AdWakeLock.decode(""), "c9");
		new ReEngagement().onReceive(app, alarm);
		// The receiver leaves a wake lock held, and the service below releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Intent service = nextService();
		assertEquals(ReEngagementService.class.getName(), service.getComponent().getClassName());

		Robolectric.buildService(ReEngagementService.class, service).create().startCommand(0, 1);
		// Running the service releases the lock that the receiver took.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ReEngagementActivity.class.getName(), open.getComponent().getClassName());
		// The extra reaches the activity, which is set up from this intent below.
		assertEquals("c9", open.getStringExtra(AdWakeLock.decode("")));

		Robolectric.buildActivity(ReEngagementActivity.class, open).setup();
		// Setting up the activity is enough for its progress dialog to show.
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
	}
}
