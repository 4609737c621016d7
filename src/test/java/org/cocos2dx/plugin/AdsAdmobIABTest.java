/*
 * Tests the AdMob plug-in that AppActivity builds: a banner added to the window with the given
 * gravity and an AdView inside, a second show replacing the first, and hiding. It also covers a
 * leaderboard-sized banner scaled on a tablet, failure without an ad unit, and nothing shown for
 * unsupported types.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.galridex.dropped.AppActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsAdmobIABTest {
	private AppActivity activity;
	private AdsAdmobIAB ads;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ads = activity.ads;
	}

	/**
	 * showAds reads the ad type and size code as strings from this table.
	 */
	private static Hashtable<String, String> info(String type, String size) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("AdmobType", type);
		info.put("AdmobSizeEnum", size);
		return info;
	}

	/**
	 * Gives the ad unit id and a test device; without it the load fails, as a test below shows.
	 */
	private void configure() {
		Hashtable<String, String> devInfo = new Hashtable<String, String>();
		devInfo.put("AdmobID", "ca-app-pub-unit");
		ads.configDeveloperInfo(devInfo);
		ads.addTestDevice("emulator");
	}

	// the banners in the window, besides the activity's own
	private List<View> window() {
		// Runs what the plug-in posts through PluginWrapper.runOnMainThread, and the AdView's
		// posted load, before reading the window.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		return views.stream().filter(v -> v instanceof LinearLayout).collect(Collectors.toList());
	}

	private String lastResult() {
		// AdsWrapper.onAdsResult logs each result under its tag, so the newest entry is the latest
		// result.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdsWrapper");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void bannerShownReplacedAndHidden() {
		configure();
		ads.showAds(info("1", "1"), Gravity.BOTTOM);
		List<View> views = window();
		assertEquals(1, views.size());
		assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).gravity);
		assertTrue(((LinearLayout) views.get(0)).getChildAt(0) instanceof AdView);
		assertEquals("result 0: Ads request received success!", lastResult());

		ads.showAds(info("1", "5"), Gravity.TOP);
		// A second show with another size and gravity still leaves one banner in the window.
		assertEquals(1, window().size());

		ads.hideAds(info("1", "1"));
		assertEquals(0, window().size());
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletBannerIsScaled() {
		configure();
		ads.showAds(info("1", "2"), Gravity.TOP);
		AdView adView = (AdView) ((LinearLayout) window().get(0)).getChildAt(0);
		// 90dp high scaled to 100px of a 960px tall screen, here 640px
		assertEquals(539, adView.getLayoutParams().width);
		assertEquals(66, adView.getLayoutParams().height);
		// 0.7407 is 66.67 pixels over 90; width 728 times that is 539 and height 66, both cut down
		// to whole pixels.
		assertEquals(0.7407f, adView.getScaleX(), 0.001f);
		assertEquals(0.7407f, adView.getScaleY(), 0.001f);
	}

	@Test
	public void bannerWithoutAdUnitFails() {
		ads.showAds(info("1", "1"), Gravity.BOTTOM);
		window();
		// Without configure the AdView has no unit id, so its load fails as an invalid request,
		// logged here as result 5.
		assertEquals("result 5: The ad request is invalid", lastResult());
	}

	@Test
	public void unsupportedOrWrongTypeShowsNothing() {
		ads.showAds(info("2", "1"), Gravity.BOTTOM);
		ads.showAds(info("banner", "1"), Gravity.BOTTOM);
		// A type of 2 and a non-numeric type both return without an error and add no banner.
		assertEquals(0, window().size());
	}
}
