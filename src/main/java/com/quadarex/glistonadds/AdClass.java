package com.quadarex.glistonadds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class AdClass {

	Activity context;
	int adIndex = 0;
	String appurl;
	String[] str1;
	int totalAdd;

	public AdClass(Activity ctx) {
		this.context = ctx;
	}

	/**
	 * Each line of addFile has the form "drawableName;packageName". Shows the first entry from
	 * adIndex onward whose package is not installed: its drawable becomes liner's background, and a
	 * click opens that package's store page. If every remaining app is installed, liner is left
	 * unchanged.
	 */
	public void loadAd(LinearLayout liner, String addFile) {

		int adId;

		totalAdd = ReadGames.getLineCount(context, addFile);
		boolean adbool = getAdtobeLoded(addFile);

		if (adbool) {
			str1 = ReadGames.getLine(context, adIndex, addFile).split(";");

			adId = context.getResources().getIdentifier(str1[0], "drawable",
					context.getPackageName());
			liner.setBackgroundResource(adId);
			liner.setOnClickListener(mylistener);
			appurl = "https://play.google.com/store/apps/details?id="
					+ str1[1];
		}
	}

	/**
	 * Moves adIndex past installed apps by recursion, at most one level per line. adIndex is never
	 * reset, so later loadAd calls start where the last one stopped.
	 */
	private boolean getAdtobeLoded(String addFile) {
		boolean isad = true;
		Log.e("totaladd", totalAdd + "");
		String[] str1 = ReadGames.getLine(context, adIndex, addFile).split(";");
		boolean isinst = isAppInstalled(str1[1]);
		if (isinst) {
			adIndex++;
			if (adIndex < totalAdd) {
				isad = getAdtobeLoded(addFile);
			} else {
				isad = false;
			}
		}
		return isad;

	}

	View.OnClickListener mylistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setTag(str1);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(appurl));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
					| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			context.startActivity(browserIntent);
		}
	};

	private boolean isAppInstalled(String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

}
