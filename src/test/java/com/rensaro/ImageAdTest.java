/*
 * Tests the image ad flow of AdController. The WebView sits inside its displayController and is
 * reached by reflection, and the listener callbacks append to heard. loadAdToCache loads the ad
 * page and reports cached when the page finishes, without showing anything. loadAd then adds the
 * ad, with a close control, to the content view. A page error, a change of orientation and
 * destroyAd are covered as well.
 */
package com.rensaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageAdTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final StringBuilder heard = new StringBuilder();
	private final AdController controller = new AdController(activity, "42", new AdListener() {
		@Override
		public void onAdCached() {
			heard.append("cached ");
		}

		@Override
		public void onAdLoaded() {
			heard.append("loaded ");
		}

		@Override
		public void onAdClicked() {
			heard.append("clicked ");
		}

		@Override
		public void onAdClosed() {
			heard.append("closed ");
		}

		@Override
		public void onAdFailed() {
			heard.append("failed ");
		}
	});

	private WebView webView() {
		// The private fields are read by the names displayController and webView, so renaming
		// either field breaks these tests.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(controller, "displayController"), "webView");
	}

	private ViewGroup content() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void cachedAdShowsOpensLinksInTheBrowserAndCloses() {
		controller.loadAdToCache();
		WebView webView = webView();
		assertEquals("http://localhost:8080/ads/42", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(webView, "http://localhost:8080/ads/42");
		// Finishing the page while caching reports cached, but nothing is added to the content
		// view.
		assertEquals(0, content().getChildCount());

		controller.loadAd();
		// loadAd adds a container to the content view whose first child is the cached WebView.
		assertEquals(webView, ((ViewGroup) content().getChildAt(0)).getChildAt(0));
		// A link inside the ad starts AdBrowser with the link as EXTRA_URL and reports clicked.
		client.shouldOverrideUrlLoading(webView, "http://localhost:8080/shop");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdBrowser.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://localhost:8080/shop", browser.getStringExtra(AdBrowser.EXTRA_URL));

		((ViewGroup) content().getChildAt(0)).getChildAt(1).performClick();
		// The click on the container's second child closes the ad, removing it from the content
		// view and reporting closed.
		assertEquals(0, content().getChildCount());
		assertEquals("cached loaded clicked closed ", heard.toString());
	}

	@Test
	public void adNotCachedIsLoadedBeforeItShowsAndReloadsOnTurning() {
		controller.loadAd();
		WebView webView = webView();
		// Without a cached ad the WebView is not attached yet; only the page finishing leads to
		// loaded.
		assertNull(webView.getParent());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "");
		assertEquals("loaded ", heard.toString());

		RuntimeEnvironment.setQualifiers("land");
		AdDisplayController display = ReflectionHelpers.getField(controller, "displayController");
		// Changing the qualifiers to landscape is what the display controller reads back as its
		// orientation.
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, display.getOrientation());
		activity.sendBroadcast(new Intent(AdDefines.decodeString("")));
		// The broadcast, sent with the action from AdDefines.decodeString, reaches its receiver
		// only through the main looper, so the looper must idle before reloads are counted.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, shadowOf(webView).getReloadInvocations());

		controller.destroyAd();
		assertEquals(0, content().getChildCount());
	}

	@Test
	public void pageErrorFailsTheAdAndNothingShows() {
		controller.loadAd();
		WebView webView = webView();
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// An error before the page finishes makes that finish report failed alone, and nothing is
		// shown.
		client.onReceivedError(webView, -2, "host not found", "http://localhost:8080/ads/42");
		client.onPageFinished(webView, "http://localhost:8080/ads/42");
		assertEquals("failed ", heard.toString());
		assertEquals(0, content().getChildCount());
	}
}
