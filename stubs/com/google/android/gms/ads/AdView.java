// Stand-in for Google Mobile Ads' AdView (not served here; an ad service): no ad server, no ad.
// loadAd answers the listener later on the main thread; a loaded view shows a plain solid
// placeholder of its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Extends View in this stub; the real AdView is a ViewGroup.
 */
public class AdView extends View {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAdUnitId;
	private AdSize mAdSize;
	private AdListener mAdListener;
	private boolean mLoaded = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// A missing ad unit or size fails here as an invalid request, whereas the real
				// AdView throws IllegalStateException from loadAd.
				if (mAdUnitId == null || mAdUnitId.isEmpty() || mAdSize == null) {
					failed(AdRequest.ERROR_CODE_INVALID_REQUEST);
				} else if (info == null || !info.isConnected()) {
					failed(AdRequest.ERROR_CODE_NETWORK_ERROR);
				} else {
					mLoaded = true;
					setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
					requestLayout();
					if (mAdListener != null) {
						mAdListener.onAdLoaded();
					}
				}
			}
		});
	}

	private void failed(int errorCode) {
		if (mAdListener != null) {
			mAdListener.onAdFailedToLoad(errorCode);
		}
	}

	public void destroy() {
		mHandler.removeCallbacksAndMessages(null);
		mAdListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = mLoaded ? Math.round(mAdSize.getWidth() * density) : 0;
		int height = mLoaded ? Math.round(mAdSize.getHeight() * density) : 0;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
