/* Stand-in for the Google Mobile Ads SDK's banner sizes (in dp), which no registry serves. */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
