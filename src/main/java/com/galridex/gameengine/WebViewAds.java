/*
 * Shows a web page ad as an overlay on the host Activity. init loads a fixed ad page with
 * JavaScript enabled, wraps this view in a full-screen FrameLayout added over the content view,
 * and leaves it invisible. show, hide, setGravity, setPosition and setUrl post their work to the
 * Activity's UI thread, so init must run first to set the Activity and the wrapper layout. setSize
 * only stores a size in design units, which setPosition turns into pixels. Navigation to any
 * address outside the ad host's path is handed to an external viewer.
 */
package com.galridex.gameengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewAds extends WebView {

	private Activity myMainActivity;

	private FrameLayout myIconLayout;
	/**
	 * Static and set to WRAP_CONTENT in init; addView and setGravity use them as the child size
	 * inside the wrapper layout.
	 */
	private static int myflParamsWidth;
	private static int myflParamsHeight;

	private String myUrl;
	private int myHeight;
	private int myWidth;

	private boolean myLoadedFlag = false;
	private boolean myIsAddedView = false;
	private int myGravity;
	private boolean myDebugMode;

	/**
	 * Filled in init from the default display; setPosition reads widthPixels on phones and
	 * heightPixels on tablets.
	 */
	private static DisplayMetrics m_displaymetrics = new DisplayMetrics();
	
	/**
	 * Holds the most recently constructed instance; getInstance returns null until a constructor
	 * has run.
	 */
	private static WebViewAds _instance = null;
	
	public static WebViewAds getInstance()
	{
		return _instance;
	}

	public WebViewAds(Context context)
	{
		super(context);
		_instance = this;
	}

	public void init(Activity mainActivity, int gravity, boolean debug)
	{
		myMainActivity = mainActivity;
		myDebugMode = debug;

		myMainActivity.getWindowManager().getDefaultDisplay().getMetrics(m_displaymetrics);

		myflParamsWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		myflParamsHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		myGravity = gravity;

		getSettings().setJavaScriptEnabled(true);

		loadUrl("https://ads.example/ad/money/ad_android.php");

		// Runs the override below, which wraps this view in a FrameLayout and adds it to the
		// Activity; it reads myGravity and the static size fields, so these must be set above
		// first.
		addView(this);

		// Debug
		if(debug){
			setBackgroundColor(Color.RED);
		}
		else{
			setBackgroundColor(Color.TRANSPARENT);
		}

		// The ad starts hidden until show is called.
		setVisibility(View.INVISIBLE);
		myLoadedFlag = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setLayerType exists only from API 11, hence the version check; the view then renders
			// in software.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link inside this view means each navigation raises onPageStarted
				// below, where the host check happens.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Pages outside the ad host are opened in an external browser
				if(!url.startsWith("https://ads.example/ad/")) {
					view.stopLoading();

					final String fUrl = url;
					myMainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(fUrl));
							myMainActivity.startActivity(i);
						}
					});
				}
			}
		});
	}

	@Override
    public void addView(View v){
    	// A view that already has a parent, or a second call once the wrapper exists, is ignored,
    	// so the wrapper is created at most once.
    	if(v.getParent() != null || myIsAddedView)
    		return;
		
    	myIconLayout = new FrameLayout(myMainActivity);
    	
    	FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	fParams.gravity = myGravity;
    	myIconLayout.setLayoutParams(fParams);
    	
    	FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(myflParamsWidth, myflParamsHeight);
    	tParams.gravity = myGravity | Gravity.CENTER_HORIZONTAL;
    	// This calls FrameLayout's own addView, not this override.
    	myIconLayout.addView(v, tParams);
    	
    	myMainActivity.addContentView(myIconLayout, new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	
    	myIsAddedView = true;
    }
    
	public void setGravity(int g){
		myGravity = g;
		setGravity();
	}
	
    /**
     * Rebuilds both layout params from the current myGravity and re-adds this view so the new
     * gravity takes effect; requires myIconLayout from init.
     */
    public void setGravity(){
    	myMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		    	fParams.gravity = myGravity | Gravity.CENTER_HORIZONTAL;
		    	myIconLayout.setLayoutParams(fParams);
		    	
		    	FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(myflParamsWidth, myflParamsHeight);
		    	tParams.gravity = myGravity | Gravity.CENTER_HORIZONTAL;
		    	myIconLayout.removeView(WebViewAds.this);
		    	myIconLayout.addView(WebViewAds.this, tParams);
		    	myIconLayout.requestLayout();
			}
		});
    	
    }
	
    public void show() {
    	myMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!myLoadedFlag)
						wait(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Only an INVISIBLE view is shown; a view set to GONE stays as it is.
				if (getVisibility() == View.INVISIBLE) {
					myIconLayout.requestLayout();
					setVisibility(View.VISIBLE);
				}
			}
		});
    }

    public void hide() {
        myMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getVisibility() == View.VISIBLE)
                    setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setPosition(final float xPos, final float yPos){
		myMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				final int screenLayout = myMainActivity.getResources().getConfiguration().screenLayout;
				// Screens whose size class is large or bigger take the tablet branch.
				boolean isTablet = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
				
				if (isTablet == false) {
					// The product is computed in int arithmetic before becoming a float, e.g. a
					// 320x50 size on a 1080-pixel-wide screen gives 540 and 84 (84.375 truncated).
					final float adsWidth = myWidth * m_displaymetrics.widthPixels / 640;
					final float adsHeight = myHeight * m_displaymetrics.widthPixels / 640;

					FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((int)(adsWidth), (int)(adsHeight));
					// Margins count from the bottom-left corner and put the ad's center at (xPos,
					// yPos) in 640-wide units, with yPos measured up from the bottom.
					lParams.bottomMargin = (int) (yPos * m_displaymetrics.widthPixels / 640 - adsHeight / 2);
					lParams.leftMargin = (int) (xPos * m_displaymetrics.widthPixels / 640 - adsWidth / 2);
					lParams.gravity = Gravity.BOTTOM|Gravity.LEFT;

					setLayoutParams(lParams);
				} else {
					final float adsWidth = myWidth * m_displaymetrics.heightPixels / 960;
					final float adsHeight = myHeight * m_displaymetrics.heightPixels / 960;
					final float dpi = myMainActivity.getApplicationContext().getResources().getDisplayMetrics().density;
					final float iconHeight = adsHeight * dpi;
					final float iconAllowHeight = (float)(adsHeight * 1.8 * m_displaymetrics.heightPixels / 960);
					// With 1920 pixels height, density 2 and size 320x50, the view is 640x100,
					// iconHeight 200, iconAllowHeight 360, so scaleFactor is 1.8.
					final float scaleFactor = iconAllowHeight / iconHeight;
					
					FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams((int)(adsWidth), (int)(adsHeight));
					// Scaling pivots on the view's center by default, so the margins compensate:
					// in the example the bottom margin is 2*yPos - 90 and the left margin 2*xPos -
					// 320 + 256.
					lParams.bottomMargin = (int) (yPos * m_displaymetrics.heightPixels / 960 - adsHeight * scaleFactor / 2);
					lParams.leftMargin = (int) (xPos * m_displaymetrics.heightPixels / 960 - adsWidth / 2 + adsWidth * (scaleFactor - 1) / 2);
					lParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
					
					setLayoutParams(lParams);
					
					setScaleX(scaleFactor);
					setScaleY(scaleFactor);				
				}
				
			}
		});
    }
    
    public void setUrl(final String url){
    	this.myUrl = url;
		myMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUrl(myUrl);
			}
		});
    }
    
    /**
     * Only stores the size, truncated to int; it takes effect on the next setPosition, and until
     * set both values are 0.
     */
    public void setSize(final float width, final float height){
    	this.myWidth = (int)width;
    	this.myHeight = (int)height;
    }
}
