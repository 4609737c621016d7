/*
 * Hosts the game's Android screen: onCreate sets up Play Games sign-in, a web-view ad anchored to
 * the bottom and an AdMob ads plug-in. The start, stop and activity-result callbacks pass on to
 * playServices, so its connection follows the activity.
 */
package com.galridex.dropped;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.galridex.gameengine.WebViewAds;
import com.obteria.MyPlayServices;

import org.cocos2dx.plugin.AdsAdmobIAB;

public class AppActivity extends Activity {

	/**
	 * Built with the activity object itself, while the two ad objects wait for onCreate.
	 */
	public MyPlayServices playServices = new MyPlayServices();
	public WebViewAds webViewAds;
	public AdsAdmobIAB ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		playServices.init(this);
		webViewAds = new WebViewAds(this);
		webViewAds.init(this, Gravity.BOTTOM, false);
		ads = new AdsAdmobIAB(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		playServices.onStart();
	}

	@Override
	protected void onStop() {
		playServices.onStop();
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		playServices.onActivityResult(requestCode, resultCode, data);
	}
}
