/*
 * Handles each start command once: it stores a boolean flag in private shared preferences and asks
 * AdController to load the re-engagement for the received campaign id. It then releases the wake
 * lock taken by the receiver and stops itself.
 */
package com.rensaro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class ReEngagementService extends Service {

	private void handleIntent(Intent i) {
		try{
			if(i!=null){
				String campaignId = i.getExtras().getString(AdJSInterface.decode(""));
				AdLog.d("",AdWakeLock.decode("")+campaignId);
				SharedPreferences prefs = getApplicationContext().getSharedPreferences(AdJSInterface.decode(""), Context.MODE_PRIVATE);
		        SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(AdWakeLock.decode(""), true);
				AdUtils.apply(editor);
				new AdController(getApplicationContext(), campaignId).loadReEngagement();
			}
		}catch(Exception e){
		}finally{
			AdWakeLock.release();
		}	
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	   handleIntent(intent);
	   // Stopping by startId keeps the service alive if a newer start arrived meanwhile.
	   // START_STICKY lets the system restart it with a null intent, which handleIntent skips.
	   stopSelf(startId);
	   return START_STICKY;
	}
}
