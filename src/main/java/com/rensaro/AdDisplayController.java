/*
 * Loads the ad page into a WebView with JavaScript enabled, then, on request, lays that WebView
 * and a top-right close button over the activity. The cached and failed flags keep a page that
 * finishes again, or finishes after an error, from being reported as cached a second time.
 * loadAdToCache and loadAd may be called in either order: showWhenCached makes a page that
 * finishes after loadAd show itself. A broadcast receiver stays registered while the layer is
 * shown, and destroy removes the layer and unregisters the receiver.
 */
package com.rensaro;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Shows an image ad: the ad page in a WebView layer over the activity, with a Close button. A link
 * tapped in the ad opens in AdBrowser.
 */
public class AdDisplayController {

	private final Activity activity;
	private final String adUrl;
	private final AdListener listener;
	private WebView webView;
	private RelativeLayout layer;
	private AdConfigurationBroadcastReceiver configurationReceiver;
	/**
	 * cached and failed are set once and never cleared, so one controller reports one load.
	 */
	private boolean cached, failed, showWhenCached;

	AdDisplayController(Activity activity, String adUrl, AdListener listener) {
		this.activity = activity;
		this.adUrl = adUrl;
		this.listener = listener;
	}

	/** Loads the ad page without showing it. */
	void loadAdToCache() {
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire again, for example after onOrientationChanged reloads,
				// so only the first finish with no error counts.
				if (failed || cached) {
					return;
				}
				cached = true;
				if (showWhenCached) {
					show();
				} else {
					listener.onAdCached();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failed = true;
				listener.onAdFailed();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(activity, AdBrowser.class);
				intent.putExtra(AdBrowser.EXTRA_URL, url);
				activity.startActivity(intent);
				listener.onAdClicked();
				return true;
			}
		});
		webView.loadUrl(adUrl);
	}

	/** Shows the ad, loading it first where it was not cached. */
	void loadAd() {
		if (cached) {
			show();
		} else {
			showWhenCached = true;
			// A load already in flight calls show itself when it finishes, so a new load starts
			// only where none exists.
			if (webView == null) {
				loadAdToCache();
			}
		}
	}

	private void show() {
		layer = new RelativeLayout(activity);
		layer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(activity);
		close.setText("X");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				destroy();
				listener.onAdClosed();
			}
		});
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layer.addView(close, closeParams);
		activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		configurationReceiver = new AdConfigurationBroadcastReceiver(this);
		// Registered while the layer is shown; destroy unregisters it, so each show pairs with one
		// destroy.
		activity.registerReceiver(configurationReceiver, new IntentFilter(AdDefines.decodeString("")));
		listener.onAdLoaded();
	}

	/** Removes a shown ad layer. */
	void destroy() {
		// layer is null before show and after destroy, so a second destroy, or a destroy with no
		// show, does nothing.
		if (layer != null) {
			((ViewGroup) layer.getParent()).removeView(layer);
			activity.unregisterReceiver(configurationReceiver);
			layer = null;
		}
	}

	public int getOrientation() {
		return activity.getResources().getConfiguration().orientation;
	}

	public void onOrientationChanged(int orientation) {
		// The reload fires onPageFinished again; the cached check there keeps it from showing the
		// ad a second time.
		webView.reload();
	}
}
