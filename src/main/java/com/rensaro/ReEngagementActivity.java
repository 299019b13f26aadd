/*
 * Shows a re-engagement ad for the campaign id passed in the launching intent, covering the wait
 * with an indeterminate progress dialog. AdController reports back through an AdListener. On
 * failure or close, the activity resolves an activity in this package by an action and category,
 * starts it and finishes itself. A successful load only dismisses the dialog.
 */
package com.rensaro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

public class ReEngagementActivity extends Activity {
    private ProgressDialog progressDialog;
    
    // Looks up this package's activities for the decoded action and category, starts the last one found and closes this activity.
    private void launchMainActivity(){
    	PackageManager manager = getPackageManager();
    	Intent mainActivity = new Intent(AdEncryption.xorString(""), null);
    	mainActivity.addCategory(AdWakeLock.decode(""));
    	mainActivity.setPackage(this.getPackageName());
    	List<ResolveInfo> matchingActivities = manager.queryIntentActivities(mainActivity, 0);
        AdLog.i("", AdEncryption.xorString("")+matchingActivities.size());
        Class<?> c = null;
        // When several activities match, the last one whose class loads wins; classes that fail to
        // load are skipped.
        for (ResolveInfo info : matchingActivities) {
            try {
				c = Class.forName(info.activityInfo.name);
			} catch (Exception e) {
			}
        }
        // If no class loaded, nothing is started, but this activity still finishes.
        if(c!=null){
        	Intent launchMainActivity = new Intent(ReEngagementActivity.this, c);
        	ReEngagementActivity.this.startActivity(launchMainActivity);
        }
        finish();	
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			Bundle extras=getIntent().getExtras();
			// Without extras no ad is requested, and the activity stays open with no dialog.
			if (extras != null)
			{
			    String campaignId = extras.getString(AdWakeLock.decode(""));
			    AdLog.d("", AdEncryption.xorString("")+campaignId);
			    progressDialog = ProgressDialog.show(this, "", AdWakeLock.decode(""), true);
	        	AdController adReEngage = new AdController(this, campaignId, new AdListener() {
					@Override
					public void onAdLoaded() {
						// A loaded ad keeps this activity open; only a close or a failure moves on
						// to the app's own activity.
						progressDialog.dismiss();
					}
					@Override
					public void onAdFailed() {
						progressDialog.dismiss();
						launchMainActivity();
					}
					@Override
					public void onAdClosed() {
						progressDialog.dismiss();
						launchMainActivity();	
					}
					@Override
					public void onAdClicked() {
					}

					@Override
					public void onAdCached() {
					}
				});
				adReEngage.loadAd();
			}
		}catch(Exception e){}
	}
}
