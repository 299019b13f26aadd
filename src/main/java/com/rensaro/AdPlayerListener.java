package com.rensaro;

/** Hears what becomes of the video or audio that an AdPlayer plays. */
public interface AdPlayerListener {
	void onPrepared();
	void onError();
	void onComplete();
}
