/*
 * Implements the cocos2d-x InterfaceAds contract with one mobile ads banner. configDeveloperInfo
 * stores the ad unit ID that later banners use. showAds and hideAds read a numeric AdmobType from
 * the info table, act only for banners, and post their work to the main thread. A shown banner
 * sits in a LinearLayout that AdsWrapper adds to the window through WindowManager, and showing
 * again tears down the previous banner first. Ad events return through AdmobAdsListener and are
 * reported to AdsWrapper as numeric result codes with a message.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class AdsAdmobIAB implements InterfaceAds{
    /**
     * Values accepted in the AdmobSizeEnum entry; both tablet values are also rescaled in
     * showBannerAd.
     */
    private static final int ADMOB_SIZE_BANNER_PHONE = 1;
    private static final int ADMOB_SIZE_BANNER_TABLET = 2;
    private static final int ADMOB_SIZE_BANNER_MEDIUM_RECT = 5;
    private static final int ADMOB_SIZE_BANNER_MEDIUM_RECT_TABLET = 6;
    
    
    private static final String	LOG_TAG = "AdsAdmobIAB";

    // Activity
    private static Activity 	mContext = null;
    private static boolean 		bDebug = false;
    /**
     * Static, so the last constructed adapter is what the listener reports as the source of every
     * result.
     */
    private static AdsAdmobIAB	mAdapter = null;

    // user defined
    private static final int	ADMOB_TYPE_BANNER 		= 1;
    private static final int	ADMOB_TYPE_FULLSCREEN 	= 2;

    private AdView adView = null;
    private LinearLayout parentLayout = null;
    /**
     * Empty until configDeveloperInfo runs; each new AdView takes it as its ad unit ID.
     */
    private String mPublishID = "";
    /**
     * Null until addTestDevice runs; while null, requests are built without test devices.
     */
    private Set<String> mTestDevices = null;

    /**
     * Fetched on the first showBannerAd and reused; removal is skipped while it is still null.
     */
    private WindowManager mWm = null;

    
    public AdsAdmobIAB(Context context) {
        mContext = (Activity)context;
        mAdapter = this;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        try
        {
            // A table without the key yields a null ID here rather than an exception.
            mPublishID = devInfo.get("AdmobID");
            LogD("init AppInfo : " + mPublishID);
        }
        catch(Exception e)
        {
            LogE("init AppInfo, The format of appInfo is wrong", e);
        }
    }

    @Override
    public void showAds(Hashtable<String, String> info, int pos) {
        try
        {
            String strType = info.get("AdmobType");
            // A missing or non-numeric AdmobType makes parseInt throw NumberFormatException, which
            // the catch below logs; the same holds for AdmobSizeEnum.
            int adsType = Integer.parseInt(strType);
            switch (adsType) {
                case ADMOB_TYPE_BANNER:
                    String strSize = info.get("AdmobSizeEnum");
                    int sizeEnum = Integer.parseInt(strSize);                   
                	showBannerAd(sizeEnum, pos);
                    break;
                case ADMOB_TYPE_FULLSCREEN:
                    LogD("Now not support full screen view in Admob");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogE("Error when show Ads ( " + info.toString() + " )", e);
        }
    }

    @Override
    public void hideAds(Hashtable<String, String> info) {
        try
        {
            String strType = info.get("AdmobType");
            int adsType = Integer.parseInt(strType);

            switch (adsType) {
                case ADMOB_TYPE_BANNER:
                    hideBannerAd();
                    break;
                case ADMOB_TYPE_FULLSCREEN:
                    LogD("Now not support full screen view in Admob");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogE("Error when hide Ads ( " + info.toString() + " )", e);
        }
    }

    private void showBannerAd(final int sizeEnum, final int pos) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An existing banner is removed from the window and destroyed first, so at most
                // one banner exists at a time.
                if(null != adView) {
                	if(mWm != null) mWm.removeView(parentLayout);
                	parentLayout.removeAllViews();
                	parentLayout = null;
                    adView.destroy();
                    adView = null;
                }
                
                adView = new AdView(mContext);
                adView.setAdUnitId(mPublishID);
                // The medium-rectangle tablet value uses the same ad size as the phone one and
                // differs only in the scaling below.
                switch (sizeEnum) {
                    case ADMOB_SIZE_BANNER_PHONE:
                        adView.setAdSize(AdSize.BANNER);
                        break;
                    case ADMOB_SIZE_BANNER_TABLET:
                        adView.setAdSize(AdSize.LEADERBOARD);
                        break;
                    case ADMOB_SIZE_BANNER_MEDIUM_RECT:
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        break;
                    case ADMOB_SIZE_BANNER_MEDIUM_RECT_TABLET:
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        break;
                    default:
                        break;
                }
        
                parentLayout = new LinearLayout(mContext);
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        		// Tablet sizes are scaled to fit a height relative to a 960px tall screen
        		if(sizeEnum == ADMOB_SIZE_BANNER_TABLET || sizeEnum == ADMOB_SIZE_BANNER_MEDIUM_RECT_TABLET){
        			final float dpi = mContext.getResources().getDisplayMetrics().density;
        			final float fullWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        			final float fullHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        			// With density 2 on a 1920-pixel-tall screen, the tablet banner has a 1456x180
        			// prototype, allowHeight 200 and scale about 1.11, giving params of 1617x200;
        			// the tablet medium rectangle has 600x500, allowHeight 1000, scale 2.0 and
        			// params of 1200x1000.
        			final float prototypeHeight = (sizeEnum == ADMOB_SIZE_BANNER_TABLET ? 90 * dpi: 250 * dpi);
        			final float prototypeWidth = (sizeEnum == ADMOB_SIZE_BANNER_TABLET ? 728 * dpi: 300 * dpi);
        			final float allowHeight = (sizeEnum == ADMOB_SIZE_BANNER_TABLET ? 100 * fullHeight / 960: 500 * fullHeight / 960);
        			final float allowWidth = (sizeEnum == ADMOB_SIZE_BANNER_TABLET ? 640*fullHeight/960: 600*fullHeight/960);
        			
        			final float scaleFactor = allowHeight / prototypeHeight;
        			params.width = (int)(prototypeWidth *scaleFactor);
        			params.height = (int)allowHeight;
        			adView.setScaleX(scaleFactor);
    				adView.setScaleY(scaleFactor);
        		}
        		parentLayout.addView(adView, params);
                
                // Each stored test device is added to the request builder; with none registered a
                // plain request is built.
                if (null == mTestDevices) {

                    AdRequest req = new AdRequest.Builder().build();
                    adView.loadAd(req);
                } else {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    for (String device : mTestDevices) {
                        builder.addTestDevice(device);
                    }
                    AdRequest req = builder.build();
                    adView.loadAd(req);
                }
                adView.setAdListener(new AdmobAdsListener());

                if(mWm == null) mWm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
                // AdsWrapper places the layout in the window according to pos.
                AdsWrapper.addAdView(mWm, parentLayout, pos);
        	}
        });
     }
        
    private void hideBannerAd() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no banner shown this does nothing, so repeated hides have no effect.
                if(null != adView) {
                	if(mWm != null) mWm.removeView(parentLayout);
    	        	parentLayout.removeAllViews();
    	        	parentLayout = null;
                    adView.destroy();
                    adView = null;
                }    
        	}
        });
     }
    
    public void addTestDevice(String deviceID) {
        LogD("addTestDevice invoked : " + deviceID);
        // The set is created lazily and drops duplicate IDs; devices added after a banner was
        // requested apply only from the next showAds.
        if (null == mTestDevices) {
            mTestDevices = new HashSet<String>();
        }
        mTestDevices.add(deviceID);
    }

    @Override
    public String getPluginVersion() {
        return "1.0.0";
    }

    @Override
    public String getSDKVersion() {
        return "Google Play 4.4";
    }

    @Override
    public void queryPoints() {
        LogD("Admob not support query points!");
    }

    @Override
    public void spendPoints(int points) {
        LogD("Admob not support spend points!");
    }

    @Override
    public void setDebugMode(boolean debug) {
        bDebug = debug;
    }

    protected static void LogD(String msg) {
        // Debug messages appear only after setDebugMode(true), while LogE always logs.
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }

    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    private class AdmobAdsListener extends AdListener
    {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Invalid-request and network errors are reported as 5, while no fill and unrecognised
            // codes keep 6; those two differ only in the message.
            int errorNo = 6;
            String errorMsg = "Unknow error";
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorNo = 5;
                    errorMsg = "The ad request is invalid";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorNo = 5;
                    errorMsg = "Network error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorMsg = "The ad request is successful, but no ad was returned due to lack of ad inventory.";
                    break;
                default:
                    break;
            }
            LogD("failed to receive ad : " + errorNo + " , " + errorMsg);
            AdsWrapper.onAdsResult(mAdapter, errorNo, errorMsg);
        }

        @Override
        public void onAdLoaded() { 	
            LogD("onReceiveAd invoked");
            // Loaded, opened and closed events report 0, 1 and 2 to AdsWrapper; leaving the
            // application is only logged.
            AdsWrapper.onAdsResult(mAdapter, 0, "Ads request received success!");

        }

        @Override
        public void onAdOpened() { 	
            LogD("onPresentScreen invoked");
            AdsWrapper.onAdsResult(mAdapter, 1, "Ads view shown!");

        }

        @Override
        public void onAdClosed() { 	
            LogD("onDismissScreen invoked");
            AdsWrapper.onAdsResult(mAdapter, 2, "Ads view dismissed!");

        }

        @Override
        public void onAdLeftApplication() {
            LogD("onLeaveApplication invoked");
        }

    }
}
