/*
 * Drives the ad browser activity. The open helper starts it on a fixed shop URL, and the tests
 * press its toolbar buttons, found by the ids 100 to 103 or by their position in the toolbar. The
 * WebView shadow's counters show what each button did, and isFinishing shows when the browser
 * closes. Three boolean extras hide the back, forward and refresh buttons.
 */
package com.rensaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdBrowserTest {

	/**
	 * setClass makes the intent explicit for AdBrowser; any extras the caller put in are kept, and
	 * EXTRA_URL is always set to the shop URL.
	 */
	private AdBrowser open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), AdBrowser.class);
		return Robolectric.buildActivity(AdBrowser.class, intent.putExtra(AdBrowser.EXTRA_URL, "http://localhost:8080/shop"))
				.setup().get();
	}

	@Test
	public void buttonsGoBackForwardRefreshAndClose() {
		AdBrowser browser = open(new Intent());
		// The view with id 101 is the browser's WebView, and its shadow records loads and
		// navigation calls.
		ShadowWebView web = shadowOf((WebView) browser.findViewById(101));
		assertEquals("http://localhost:8080/shop", web.getLastLoadedUrl());

		// Two history entries make going back possible, so the back button navigates instead of
		// closing.
		web.pushEntryToHistory("http://localhost:8080/shop");
		web.pushEntryToHistory("http://localhost:8080/shop/2");
		browser.findViewById(103).performClick();
		assertEquals(1, web.getGoBackInvocations());
		browser.findViewById(102).performClick();
		assertEquals(1, web.getGoForwardInvocations());
		View toolbar = browser.findViewById(100);
		((android.view.ViewGroup) toolbar).getChildAt(2).performClick();
		assertEquals(1, web.getReloadInvocations());
		assertFalse(browser.isFinishing());

		// With nothing to go back to, the back button finishes the activity instead.
		web.setCanGoBack(false);
		browser.findViewById(103).performClick();
		assertTrue(browser.isFinishing());
		// A fresh browser is needed because the old one is already finishing; the toolbar's fourth
		// child closes it.
		browser = open(new Intent());
		((android.view.ViewGroup) browser.findViewById(100)).getChildAt(3).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void extrasHideTheBackAndForwardButtons() {
		AdBrowser browser = open(new Intent().putExtra(AdBrowser.SHOW_BACK_KEY, false)
				.putExtra(AdBrowser.SHOW_FORWARD_KEY, false).putExtra(AdBrowser.SHOW_REFRESH_KEY, false));
		assertEquals(View.GONE, browser.findViewById(103).getVisibility());
		assertEquals(View.GONE, browser.findViewById(102).getVisibility());
		// With SHOW_REFRESH_KEY false, the third toolbar child is gone as well.
		assertEquals(View.GONE, ((android.view.ViewGroup) browser.findViewById(100)).getChildAt(2).getVisibility());
	}
}
