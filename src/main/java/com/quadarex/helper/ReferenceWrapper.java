package com.quadarex.helper;

import android.content.Context;

/**
 * One shared instance holding the sound manager and the record store, the game's values kept
 * across launches in SharedPreferences.
 */
public class ReferenceWrapper {

	private static final String RECORD_STORE = "record_store";
	private static ReferenceWrapper refrence;

	public SoundManager soundManager;

	public static ReferenceWrapper getRefrence(Context context) {
		if (refrence == null) {
			refrence = new ReferenceWrapper();
			refrence.soundManager = new SoundManager(context.getApplicationContext());
		}
		return refrence;
	}

	/** The stored value, or null where none is stored under key. */
	public String getRecordStore(Context context, String key) {
		return context.getSharedPreferences(RECORD_STORE, Context.MODE_PRIVATE).getString(key, null);
	}

	public void addRecordStore(Context context, String key, String value) {
		context.getSharedPreferences(RECORD_STORE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
