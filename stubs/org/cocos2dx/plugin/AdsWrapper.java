// Stand-in for the cocos2d-x plug-in host's AdsWrapper (the engine hands it in; no registry serves it).
// In the engine a result reaches the game's native listener; here it is logged under the tag AdsWrapper.
package org.cocos2dx.plugin;

import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class AdsWrapper {
	private static final String TAG = "AdsWrapper";

	public static void addAdView(WindowManager wm, View adView, int pos) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		params.gravity = pos;
		wm.addView(adView, params);
	}

	public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
		Log.d(TAG, "result " + code + ": " + msg);
	}
}
