/*
 * Builds the ad URL from the ad_server string plus the section id and sends it down one of two
 * paths. Image ads go through an AdDisplayController created on first use. Audio ads are
 * downloaded by AdAudioTask, reported through audioAdRetrieved, and then played by an AdPlayer
 * added to the activity. The constructor decides which path can report: the image path needs the
 * AdListener constructor, the audio path the AdAudioListener one. loadReEngagement either posts a
 * waiting notification or schedules a broadcast a day ahead, and destroyAd tears down whatever
 * display or player exists.
 */
package com.rensaro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.ViewGroup;

import java.io.File;

/**
 * Loads and shows the ads of one section (or re-engagement campaign). The ads live at the
 * address in the string resource ad_server followed by the section id.
 */
public class AdController {

	// AdAudioTask's result code for a downloaded ad, and the file it downloads it to.
	private static final int AUDIO_RESULT_OK = 0;
	private static final String AUDIO_FILE = "audioads.mp3";

	private final Context context;
	private final String sectionId;
	/**
	 * Set only by the two Activity constructors. The Context-only constructor leaves this and both
	 * listeners null, so loadReEngagement is the one path that needs none of them.
	 */
	private Activity activity;
	private AdListener listener;
	private AdAudioListener audioListener;
	private AdDisplayController displayController;
	private AdPlayer player;

	public AdController(Context context, String sectionId) {
		this.context = context;
		this.sectionId = sectionId;
	}

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this(activity, sectionId);
		this.activity = activity;
		this.listener = listener;
	}

	public AdController(Activity activity, String sectionId, AdAudioListener listener) {
		this(activity, sectionId);
		this.activity = activity;
		this.audioListener = listener;
	}

	/** Keeps the SDK's hidden strings hidden: hands its argument back unchanged. */
	public static String decodeString(String s) {
		return s;
	}

	private String adUrl() {
		return context.getString(R.string.ad_server) + sectionId;
	}

	/**
	 * Created on first use so that loadAdToCache and a later loadAd share one controller, and with
	 * it the page already loaded.
	 */
	private AdDisplayController displayController() {
		if (displayController == null) {
			displayController = new AdDisplayController(activity, adUrl(), listener);
		}
		return displayController;
	}

	public void loadAdToCache() {
		displayController().loadAdToCache();
	}

	public void loadAd() {
		displayController().loadAd();
	}

	public void loadAudioAdToCache() {
		// The task receives this controller, and the ad URL as its single parameter.
		new AdAudioTask(this, context).execute(adUrl());
	}

	public void audioAdRetrieved(int resultCode) {
		// Any code other than AUDIO_RESULT_OK, such as 1 or -1, counts as a failure.
		if (resultCode == AUDIO_RESULT_OK) {
			audioListener.onAdCached();
		} else {
			audioListener.onAdFailed();
		}
	}

	/** Plays the audio ad that loadAudioAdToCache downloaded. */
	public void loadAudioAd() {
		// Inline with autoplay; every other flag stays false, which means no controls, no loop, no
		// exit on complete and sound on.
		PlayerProperties properties = new PlayerProperties();
		properties.inline = true;
		properties.autoPlay = true;
		player = new AdPlayer(activity);
		player.setListener(new AdPlayerListener() {
			@Override
			public void onPrepared() {
				audioListener.onAdLoaded();
			}

			@Override
			public void onError() {
				audioListener.onAdFailed();
			}

			@Override
			public void onComplete() {
				audioListener.onAdFinished();
				// Completion reports finished and then closed; no other path here reports closed.
				audioListener.onAdClosed();
			}
		});
		// Adds the player over the activity's current content, sized to its own content.
		activity.addContentView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Reads the local copy at getFilesDir()/AUDIO_FILE, so a successful loadAudioAdToCache
		// must come first.
		player.setPlayData(properties, new File(context.getFilesDir(), AUDIO_FILE).getPath());
		player.playAudio();
	}

	/**
	 * Where ReEngagementService has set its flag, clears it and posts a notification that opens
	 * ReEngagementActivity on this campaign; else schedules the ReEngagement broadcast a day ahead.
	 */
	public void loadReEngagement() {
		SharedPreferences prefs = context.getSharedPreferences(AdJSInterface.decode(""), Context.MODE_PRIVATE);
		// The default is false, so with no flag stored the else branch schedules the alarm.
		if (prefs.getBoolean(AdWakeLock.decode(""), false)) {
			SharedPreferences.Editor editor = prefs.edit();
			// Removed before notifying, so the next call schedules an alarm again instead of
			// posting a second notification.
			editor.remove(AdWakeLock.decode(""));
			AdUtils.apply(editor);

			Intent intent = new Intent(context, ReEngagementActivity.class);
			intent.putExtra(AdWakeLock.decode(""), sectionId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_UPDATE_CURRENT means every section shares one pending
			// intent, and the latest call overwrites its extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
			Notification.Builder builder = new Notification.Builder(context);
			// Notification channels exist from API 26; the package name serves as one channel id
			// for all sections.
			if (Build.VERSION.SDK_INT >= 26) {
				String channel = context.getPackageName();
				manager.createNotificationChannel(new NotificationChannel(channel, appName,
						NotificationManager.IMPORTANCE_DEFAULT));
				builder.setChannelId(channel);
			}
			builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(appName)
					.setContentIntent(pendingIntent).setAutoCancel(true);
			// The section id's hash is the notification id. A repeat call for one section replaces
			// its notification, while sections with different hashes stack.
			manager.notify(sectionId.hashCode(), builder.build());
		} else {
			Intent intent = new Intent(context, ReEngagement.class);
			intent.putExtra(AdWakeLock.decode(""), sectionId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// A one-shot alarm one day (86,400,000 ms) from now. RTC_WAKEUP wakes the device for
			// it, and because the pending intent is shared, a later call for another section
			// replaces this alarm.
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
					pendingIntent);
		}
	}

	/** Removes a shown ad layer and releases a player. */
	public void destroyAd() {
		// Both null checks let destroyAd run whether or not either ad path was used.
		if (displayController != null) {
			displayController.destroy();
		}
		if (player != null) {
			player.releasePlayer();
		}
	}

	/** How AdPlayer plays: with controls, autoplay, loop, exit on complete, mute, inline. */
	public static class PlayerProperties {
		/**
		 * All six fields default to false. The accessors below cover five of them; inline is read
		 * directly.
		 */
		public boolean controls, autoPlay, loop, exitOnComplete, mute, inline;

		public boolean showControl() {
			return controls;
		}

		public boolean isAutoPlay() {
			return autoPlay;
		}

		public boolean doLoop() {
			return loop;
		}

		public boolean exitOnComplete() {
			return exitOnComplete;
		}

		public boolean doMute() {
			return mute;
		}
	}
}
