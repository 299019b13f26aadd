/*
 * Declares seven no-argument callbacks for audio ad lifecycle events.
 */
package com.rensaro;

public interface AdAudioListener {
    void onAdCached();
    void onAdClicked();
    void onAdProgress();
    void onAdFinished();
    void onAdLoaded();
    void onAdClosed();
    void onAdFailed();

}
