/*
 * Checks that a newly set-up AppActivity shows the default ad page in a hidden web view under its
 * content view and is signed in to Play Games.
 */
package com.galridex.dropped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startSetsEachPartGoing() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Runs posted main-looper work, such as GoogleApiClient's connect answer, which sign-in
		// waits on.
		shadowOf(activity.getMainLooper()).idle();

		assertEquals("https://ads.example/ad/money/ad_android.php", shadowOf(activity.webViewAds).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, activity.webViewAds.getVisibility());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The ad's parent is a wrapper inside the content view.
		assertEquals(content, activity.webViewAds.getParent().getParent());
		assertTrue(activity.playServices.isSignedInPlayServices());
	}
}
