/*
 * Lets an AdMob custom-event interstitial be served through an AdController. requestInterstitialAd
 * parses the JSON server parameter, picks image or audio mode, stores the AdMob listener and
 * starts caching an ad; showInterstitial later displays it in the same mode. The inner listener
 * classes forward the controller's callbacks to that stored AdMob listener, so a request must come
 * before any callback or show, and destroy releases the controller.
 */
package com.sollavik.admob;

import android.app.Activity;
import android.util.Log;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.rensaro.AdAudioListener;
import com.rensaro.AdController;
import com.rensaro.AdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * SollavikInterstitial implements CustomEventInterstitial in order to use it in
 * AdMob Custom Event. It loads and shows audio and image ads.
 * 
 */
public class SollavikInterstitial implements CustomEventInterstitial {

	// keys of the server parameter JSON
	private static final String AD_TYPE_KEY = "ad_type";
	private static final String SECTION_ID_KEY = "section_id";

	private static final String AD_TYPE_AUDIO = "audio";
	private static final String AD_TYPE_IMAGE = "image";

	private AdController mAdController;

	// log
	private static final String TAG = "SollavikInterstitial";
	/**
	 * Never set to true in this class, so debug lines stay silent unless this value is changed.
	 */
	private static boolean isLogEnabled = false;

	// errors are always logged, debug output only when isLogEnabled is set.
	static void Log(boolean isErrorLog, String info) {
		if (isErrorLog) {
			Log.e(TAG, info);
		} else {
			if (isLogEnabled) {
				Log.d(TAG, info);
			}
		}
	}

	private String mAdType;
	private CustomEventInterstitialListener mCustomEventListener;

	/**
	 * Matching ignores case and anything unrecognised, null included, falls back to image: "AUDIO"
	 * gives audio, "video" gives image.
	 */
	private String checkAdType(String adType) {
		if (adType == null) {
			return AD_TYPE_IMAGE;
		}

		if (adType.equalsIgnoreCase(AD_TYPE_IMAGE)) {
			return AD_TYPE_IMAGE;
		} else if (adType.equalsIgnoreCase(AD_TYPE_AUDIO)) {
			return AD_TYPE_AUDIO;
		} else {
			return AD_TYPE_IMAGE;
		}
	}

	@Override
	public void destroy() {
		Log(false, "destroy");
		if (mAdController != null)
			mAdController.destroyAd();
	}

	/**
	 * Returns null when the input is null or not valid JSON, or when either key is missing,
	 * because getString throws JSONException for an absent key. For
	 * {"section_id":"42","ad_type":"audio"} both entries are copied into the map.
	 */
	Map<String, String> parseJson(String jsonString) {
		Map<String, String> ret = null;
		try {
			if (jsonString != null) {
				JSONObject jobj = new JSONObject(jsonString);
				String sectionId = jobj.getString(SECTION_ID_KEY);
				String adType = jobj.getString(AD_TYPE_KEY);
				ret = new HashMap<String, String>();
				ret.put(SECTION_ID_KEY, sectionId);
				ret.put(AD_TYPE_KEY, adType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {

		Log(false, "requestInterstitialAd got serverParameter=" + serverParameter);

		Map<String, String> serverMap = parseJson(serverParameter);
		// On this path the AdMob listener has not been stored yet, so the failure is reported
		// through the argument itself.
		if (serverMap == null) // for invalid serverParameter
		{
			Log(true, "loadInterstitial got invalid serverParameter");
			listener.onFailedToReceiveAd();
			return;
		}

		// Stored before the controller is created, so every callback from the inner listeners
		// finds it set.
		mCustomEventListener = listener;
		String sollavikSectionId = serverMap.get(SECTION_ID_KEY); // get sollavik section id

		if (sollavikSectionId == null) { // for invalid sollavik section id
			Log(true, "loadInterstitial got invalid section_id");
			mCustomEventListener.onFailedToReceiveAd();
			return;
		} else {
			Log(false, "loadInterstitial got sollavikSectionId=" + sollavikSectionId);
		}

		// The chosen mode is kept in a field because showInterstitial must use the same branch as
		// the caching call below.
		mAdType = checkAdType(serverMap.get(AD_TYPE_KEY));

		// if activity does not exist.
		if (activity == null) {
			mCustomEventListener.onFailedToReceiveAd();
			return;
		}

		// checkAdType returns only these two values, so exactly one branch runs, and each request
		// replaces any earlier controller.
		if (mAdType.equalsIgnoreCase(AD_TYPE_IMAGE)) { // load image ad
			mAdController = new AdController(activity, sollavikSectionId, new SollavikAdListener());
			mAdController.loadAdToCache();
		} else if (mAdType.equalsIgnoreCase(AD_TYPE_AUDIO)) { // load audio ad
			mAdController = new AdController(activity, sollavikSectionId, new SollavikAdAudioListener());
			mAdController.loadAudioAdToCache();
		}
	}

	@Override
	public void showInterstitial() {
		Log(false, "showInterstitial");
		// Does nothing if no request got as far as creating a controller; when one exists, mAdType
		// was set before it.
		if (mAdController != null) {
			// Calls the showing method that pairs with the caching call made in
			// requestInterstitialAd for this mode.
			if (mAdType.equalsIgnoreCase(AD_TYPE_IMAGE)) { // show image ad
				mAdController.loadAd();
				return;
			} else if (mAdType.equalsIgnoreCase(AD_TYPE_AUDIO)) { // show audio ad
				mAdController.loadAudioAd();
				return;
			}
		}
	}

	/**
	 * Maps audio ad events onto the AdMob listener: cached means received, loaded means shown,
	 * clicked means leaving the app, closed means dismissed, and failed means failed. Finished and
	 * progress events are only logged.
	 */
	private class SollavikAdAudioListener implements AdAudioListener {
		@Override
		public void onAdCached() {
			Log(false, "SollavikAdAudioListener:onAdCached");
			mCustomEventListener.onReceivedAd();
		}

		@Override
		public void onAdClicked() {
			Log(false, "SollavikAdAudioListener:onAdClicked");
			mCustomEventListener.onLeaveApplication();
		}

		@Override
		public void onAdClosed() {
			Log(false, "SollavikAdAudioListener:onAdClosed");
			mCustomEventListener.onDismissScreen();
		}

		@Override
		public void onAdFailed() {
			Log(false, "SollavikAdAudioListener:onAdFailed");
			mCustomEventListener.onFailedToReceiveAd();
		}

		@Override
		public void onAdFinished() {
			Log(false, "SollavikAdAudioListener:onAdFinished");
		}

		@Override
		public void onAdLoaded() {
			Log(false, "SollavikAdAudioListener:onAdLoaded");
			mCustomEventListener.onPresentScreen();
		}

		@Override
		public void onAdProgress() {
			Log(false, "SollavikAdAudioListener:onAdProgress");
		}
	}

	/**
	 * Same mapping as the audio listener for image ads, which have no finished or progress events.
	 */
	private class SollavikAdListener implements AdListener {
		@Override
		public void onAdCached() {
			Log(false, "SollavikAdListener:onAdCached");
			mCustomEventListener.onReceivedAd();
		}

		@Override
		public void onAdClicked() {
			Log(false, "SollavikAdListener:onAdClicked");
			mCustomEventListener.onLeaveApplication();
		}

		@Override
		public void onAdClosed() {
			Log(false, "SollavikAdListener:onAdClosed");
			mCustomEventListener.onDismissScreen();
		}

		@Override
		public void onAdFailed() {
			Log(false, "SollavikAdListener:onAdFailed");
			mCustomEventListener.onFailedToReceiveAd();
		}

		@Override
		public void onAdLoaded() {
			Log(false, "SollavikAdListener:onAdLoaded");
			mCustomEventListener.onPresentScreen();
		}
	}
}
