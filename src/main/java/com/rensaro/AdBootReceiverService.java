/*
 * Builds an AdController from a string extra of the starting intent and calls loadReEngagement on
 * it. It then stops itself for that start request, and any exception from the work is swallowed.
 */
package com.rensaro;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class AdBootReceiverService extends android.app.Service 
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		handleIntent(intent);
		// stopSelf(startId) stops the service only if no newer start request has arrived since.
		stopSelf(startId);
		return START_STICKY;
	}
	
	private void handleIntent(Intent intent)
	{
		// A START_STICKY restart can deliver a null intent, which is ignored here.
		if (intent == null) return;
		try
		{
			Bundle b = intent.getExtras();
			String configUrl = b.getString(AdEncryption.xorString(""));
			
			AdController controller = new AdController(getApplicationContext(),configUrl);
			controller.loadReEngagement();
		}
		catch (Exception e)
		{
			//don't worry about it
		}
	}
}
