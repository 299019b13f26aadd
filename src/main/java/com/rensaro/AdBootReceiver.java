/*
 * Starts AdBootReceiverService when a broadcast arrives, passing along one string extra from the
 * received intent under another key.
 */
package com.rensaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Abstract, so only a concrete subclass can be registered and instantiated by the system.
 */
public abstract class AdBootReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent i) 
	{
		Bundle b = i.getExtras();
		String configUrl = b.getString(AdController.decodeString(""));
		Intent serviceLauncher = new Intent(context, AdBootReceiverService.class);
		serviceLauncher.putExtra(AdWakeLock.decodeString(""),configUrl);
		context.startService(serviceLauncher);
	}
}
