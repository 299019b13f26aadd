package com.rensaro;

/** Hears what becomes of an image ad. */
public interface AdListener {
	void onAdCached();
	void onAdLoaded();
	void onAdClicked();
	void onAdClosed();
	void onAdFailed();
}
