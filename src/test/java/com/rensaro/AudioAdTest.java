/*
 * Tests the audio ad path: AdController reports through AdAudioListener, and AdPlayer, a VideoView
 * subclass, reports through AdPlayerListener. Both listeners append to one shared log, heard, so
 * each test checks the exact order of the callbacks. Robolectric's ShadowVideoView lets the tests
 * fire the prepared, completion and error callbacks by hand. This replaces real playback, which
 * does not run here.
 */
package com.rensaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadarex.abchindi.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioAdTest {

	/**
	 * A plain set-up Activity supplies the content view that players are added to.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final StringBuilder heard = new StringBuilder();

	private final AdAudioListener audioListener = new AdAudioListener() {
		public void onAdCached() { heard.append("cached "); }
		public void onAdClicked() { heard.append("clicked "); }
		public void onAdProgress() { heard.append("progress "); }
		public void onAdFinished() { heard.append("finished "); }
		public void onAdLoaded() { heard.append("loaded "); }
		public void onAdClosed() { heard.append("closed "); }
		public void onAdFailed() { heard.append("failed "); }
	};

	private final AdPlayerListener playerListener = new AdPlayerListener() {
		public void onPrepared() { heard.append("prepared "); }
		public void onError() { heard.append("error "); }
		public void onComplete() { heard.append("complete "); }
	};

	@Test
	public void audioAdRetrievedTellsCachedOnlyForTheTasksOk() throws Exception {
		AdController controller = new AdController(activity, "7", audioListener);
		// Status 0 is reported as cached and status 4 as failed.
		controller.audioAdRetrieved(0);
		controller.audioAdRetrieved(4);
		assertEquals("cached failed ", heard.toString());

		// The task's request method is a hidden string, so the download stops there and fails.
		controller.loadAudioAdToCache();
		// "cached failed " is 14 characters, so this waits until one more callback arrives from
		// the background download.
		Waits.until(() -> heard.length() > 14);
		assertEquals("cached failed failed ", heard.toString());
	}

	@Test
	public void loadAudioAdPlaysTheDownloadedFileInline() {
		AdController controller = new AdController(activity, "7", audioListener);
		// loadAudioAd adds a player as the first child of the content view and starts it on the
		// file audioads.mp3 in the app's files directory.
		controller.loadAudioAd();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		AdPlayer player = (AdPlayer) content.getChildAt(0);
		ShadowVideoView video = shadowOf(player);
		assertEquals(Uri.fromFile(new File(activity.getFilesDir(), "audioads.mp3")).toString(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Firing prepared and then completion gives loaded, then finished and closed, and the
		// player is removed from the content view.
		video.getOnPreparedListener().onPrepared(null);
		video.getOnCompletionListener().onCompletion(null);
		assertEquals("loaded finished closed ", heard.toString());
		assertEquals(0, content.getChildCount());
	}

	/**
	 * Puts a new player inside its own FrameLayout so a test can see whether it detaches, connects
	 * playerListener, sets the properties and URL, and starts playback.
	 */
	private AdPlayer player(AdController.PlayerProperties properties, String url) {
		AdPlayer player = new AdPlayer(activity);
		FrameLayout parent = new FrameLayout(activity);
		parent.addView(player);
		player.setListener(playerListener);
		player.setPlayData(properties, url);
		player.playAudio();
		return player;
	}

	@Test
	public void playerLoopsExitsOnCompleteOrDetachesOnError() {
		AdController.PlayerProperties properties = new AdController.PlayerProperties();
		properties.loop = true;
		AdPlayer looping = player(properties, "http://localhost:8080/ads/7.mp4");
		ViewGroup parent = (ViewGroup) looping.getParent();
		// Before it is prepared, the parent holds one more view besides the player; onPrepared
		// removes that view, leaving one child.
		assertEquals(2, parent.getChildCount());
		shadowOf(looping).getOnPreparedListener().onPrepared(null);
		assertEquals(1, parent.getChildCount());
		// With loop set, completion starts playback again, keeps the player attached and adds no
		// "complete" to the log.
		shadowOf(looping).getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, shadowOf(looping).getCurrentVideoState());
		assertEquals(parent, looping.getParent());

		properties = new AdController.PlayerProperties();
		properties.exitOnComplete = true;
		// With exitOnComplete and inline set, completion reports complete and detaches the player.
		properties.inline = true;
		AdPlayer exiting = player(properties, "http://localhost:8080/ads/7.mp4");
		shadowOf(exiting).getOnCompletionListener().onCompletion(null);
		assertNull(exiting.getParent());

		AdPlayer failing = player(properties, "http://localhost:8080/ads/7.mp4");
		shadowOf(failing).getOnErrorListener().onError(null, 1, 0);
		assertNull(failing.getParent());
		// A blank URL fails straight away: the player detaches and reports error although no
		// callback was fired.
		AdPlayer nothing = player(properties, " ");
		assertNull(nothing.getParent());
		// prepared comes from the looping player, complete from the exiting one, and one error
		// each from the failing player and the blank URL.
		assertEquals("prepared complete error error ", heard.toString());
	}
}
