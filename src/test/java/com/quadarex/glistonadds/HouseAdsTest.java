/*
 * Checks two parts of the house-ad code. AdActivity must come up with a support action bar and
 * with a LinearLayout as the first child of its content view. AdClass.loadAd must give a banner
 * layout the house_ad_banner drawable as its background and make a click start an ACTION_VIEW
 * intent whose id query parameter names the package being advertised.
 */
package com.quadarex.glistonadds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadarex.abchindi.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

	@Test
	public void adActivityOpensWithItsLayoutBelowAnActionBar() {
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertNotNull(((AppCompatActivity) activity).getSupportActionBar());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
	}

	@Test
	public void loadAdSkipsInstalledAppsAndAClickOpensTheStorePage() {
		// A set-up HomeScreen supplies the context whose resources hold the banner drawable and
		// the houseads.txt list.
		Activity activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
		LinearLayout banner = new LinearLayout(activity);
		new AdClass(activity).loadAd(banner, "houseads.txt");

		// getCreatedFromResId tells which drawable resource the banner's background was built
		// from.
		assertEquals(com.quadarex.abchindi.R.drawable.house_ad_banner, shadowOf(banner.getBackground()).getCreatedFromResId());
		banner.performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The expected package is the one loadAd picks from the list after skipping entries for
		// apps that are installed.
		assertEquals("com.quadarex.hindigk", store.getData().getQueryParameter("id"));
	}
}
