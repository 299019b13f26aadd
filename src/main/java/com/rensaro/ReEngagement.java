/*
 * Wakes the device through AdWakeLock and forwards the campaign id from a broadcast to
 * ReEngagementService, whose handler releases that lock.
 */
package com.rensaro;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReEngagement extends BroadcastReceiver {

	NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		AdWakeLock.acquire(context);
		AdLog.i("", AdDefines.decode(""));
		// Throws when the broadcast has no extras, leaving the lock held and no service started.
		String campaignId = intent.getExtras().getString(AdWakeLock.decode(""));
		Intent i = new Intent(context, ReEngagementService.class);
		i.putExtra(AdDefines.decode(""), campaignId);
		context.startService(i);
	}
}
