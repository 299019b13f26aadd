package com.rensaro;

import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

public class AdUtils {

	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}

	/** The URL that AdPlayer can play: a file path becomes a file URL; null where there is none. */
	public static String convert(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		return url.startsWith(File.separator) ? Uri.fromFile(new File(url)).toString() : url;
	}
}
