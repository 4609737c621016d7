/*
 * Tests the WebViewAds view that AppActivity builds: show and hide called from another thread,
 * pixel size and margins on phone and tablet screens, gravity, loading a URL, and sending pages
 * off the ad host to the browser.
 */
package com.galridex.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galridex.dropped.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WebViewAdsTest {
	private AppActivity activity;
	private WebViewAds ad;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ad = activity.webViewAds;
	}

	/**
	 * Runs the call on a new thread and waits for it, then drains the main looper so work it
	 * posted there is done before the asserts.
	 */
	private static void offMainThread(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setPosition places the ad by bottom and left margins under bottom-left gravity, so all four
	 * values and the gravity are checked.
	 */
	private void assertPlaced(int width, int height, int bottomMargin, int leftMargin) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
		assertEquals(width, params.width);
		assertEquals(height, params.height);
		assertEquals(bottomMargin, params.bottomMargin);
		assertEquals(leftMargin, params.leftMargin);
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
	}

	@Test
	public void showAndHide() throws InterruptedException {
		offMainThread(ad::show);
		assertEquals(View.VISIBLE, ad.getVisibility());
		offMainThread(ad::hide);
		assertEquals(View.INVISIBLE, ad.getVisibility());
	}

	@Test
	public void placedOnAPhone() {
		ad.setSize(100, 50);
		ad.setPosition(320, 100);
		// Pixels for Robolectric's default screen; the same input on a large screen gives the
		// bigger values in the test below.
		assertPlaced(50, 25, 37, 135);
		assertEquals(1f, ad.getScaleX(), 0f);
	}

	@Test
	@Config(qualifiers = "large")
	public void placedAndScaledOnATablet() {
		ad.setSize(100, 50);
		ad.setPosition(320, 100);
		assertPlaced(66, 33, 46, 186);
		// On a large screen the view is also scaled by 1.2 in both axes, on top of its 66 by 33
		// pixels.
		assertEquals(1.2f, ad.getScaleX(), 0.001f);
		assertEquals(1.2f, ad.getScaleY(), 0.001f);
	}

	@Test
	public void setGravityMovesTheAd() {
		ad.setGravity(Gravity.TOP);
		int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		assertEquals(gravity, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
		// setGravity(TOP) adds horizontal centring and gives the same gravity to the wrapper
		// parent as well.
		assertEquals(gravity, ((FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams()).gravity);
	}

	@Test
	public void setUrlLoadsThePage() {
		ad.setUrl("https://ads.example/ad/money/other.php");
		assertEquals("https://ads.example/ad/money/other.php", shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void pagesOutsideTheAdHostOpenInTheBrowser() {
		WebViewClient client = shadowOf(ad).getWebViewClient();
		// Calls the installed client as a page load would: a page on the ad host starts no
		// activity, while a page on another host opens in an ACTION_VIEW intent for that URL.
		client.onPageStarted(ad, "https://ads.example/ad/next.php", null);
		assertNull(shadowOf(activity).getNextStartedActivity());

		client.onPageStarted(ad, "https://shop.example/item", null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://shop.example/item"), browser.getData());
	}
}
