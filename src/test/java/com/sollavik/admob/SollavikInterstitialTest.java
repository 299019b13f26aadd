/*
 * Tests the AdMob custom-event interstitial adapter. requestInterstitialAd reads serverParameter
 * as JSON with section_id and ad_type and builds an AdController in mAdController. The ad SDK's
 * callbacks are mapped onto the CustomEventInterstitialListener methods, which log to heard.
 * showInterstitial and destroy act on whatever the last request built.
 */
package com.sollavik.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import com.quadarex.abchindi.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SollavikInterstitialTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final StringBuilder heard = new StringBuilder();
	private final SollavikInterstitial interstitial = new SollavikInterstitial();

	private final CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
		public void onReceivedAd() { heard.append("received "); }
		public void onFailedToReceiveAd() { heard.append("failed "); }
		public void onPresentScreen() { heard.append("present "); }
		public void onDismissScreen() { heard.append("dismiss "); }
		public void onLeaveApplication() { heard.append("leave "); }
	};

	/**
	 * Only the activity and the server parameter change between requests; the label, the empty
	 * MediationAdRequest and the null extra stay fixed.
	 */
	private void request(Activity activity, String serverParameter) {
		interstitial.requestInterstitialAd(listener, activity, "label", serverParameter, new MediationAdRequest(), null);
	}

	@Test
	public void badParametersFailAndNothingShows() {
		// A null parameter, malformed JSON, a missing ad_type and a null activity each report
		// failed once.
		request(activity, null);
		request(activity, "{section_id");
		request(activity, "{\"section_id\":\"5\"}");
		request(null, "{\"section_id\":\"5\",\"ad_type\":\"image\"}");
		// With no controller built, showInterstitial and destroy do not throw, and mAdController
		// stays null.
		interstitial.showInterstitial();
		interstitial.destroy();
		assertNull(ReflectionHelpers.getField(interstitial, "mAdController"));
		assertEquals("failed failed failed failed ", heard.toString());
	}

	@Test
	public void imageAdMapsTheSdkCallbacks() {
		// ad_type "banner" takes the image path, and section_id 5 gives the loaded URL ending in
		// ads/5.
		request(activity, "{\"section_id\":\"5\",\"ad_type\":\"banner\"}");
		Object display = ReflectionHelpers.getField(ReflectionHelpers.getField(interstitial, "mAdController"), "displayController");
		WebView webView = ReflectionHelpers.getField(display, "webView");
		assertEquals("http://localhost:8080/ads/5", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The page finishing reports received, showing reports present, a link reports leave, and
		// the close click reports dismiss.
		client.onPageFinished(webView, "");
		interstitial.showInterstitial();
		client.shouldOverrideUrlLoading(webView, "http://localhost:8080/shop");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("received present leave dismiss ", heard.toString());

		// The upper-case type IMAGE is accepted too; showing and then destroying leaves the
		// content view empty.
		request(activity, "{\"section_id\":\"5\",\"ad_type\":\"IMAGE\"}");
		interstitial.showInterstitial();
		interstitial.destroy();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void audioAdMapsTheSdkCallbacks() throws Exception {
		// The mixed-case type Audio takes the audio path, and its failed download reports failed.
		request(activity, "{\"section_id\":\"5\",\"ad_type\":\"Audio\"}");
		// The download stops at the SDK's hidden request method and fails.
		Waits.until(() -> heard.length() > 0);
		interstitial.showInterstitial();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The player is the first child of the content view; preparing it and then calling destroy
		// adds dismiss after present.
		shadowOf((android.widget.VideoView) content.getChildAt(0)).getOnPreparedListener().onPrepared(null);
		interstitial.destroy();
		assertEquals("failed present dismiss ", heard.toString());
	}
}
