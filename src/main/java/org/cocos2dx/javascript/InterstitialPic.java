/*
 * Manages a second interstitial placement, keyed "InterstitialPic" in config.properties, through
 * one shared instance, with the same init, load and show flow as the other interstitial wrapper.
 * init must run first; its listener clears the loading flag, retries a failed load after 333 ms,
 * reports shows and clicks to tracking and analytics, and on show calls the JS
 * InterstitialShowCallBack. Unlike the other wrapper it sends the game no failure or close result,
 * and when show finds nothing ready it only starts a load.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.pelbezo.hr.HRSdkEvent;
import com.brasaren.api.util.PropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.api.TrackIO;

public class InterstitialPic {
    private String TAG = InterstitialPic.class.getSimpleName() + "lzy->";

    public ATInterstitial mInterstitialAd;

    /**
     * Set by load, cleared by the loaded and load-failed callbacks; volatile because the retry
     * timer calls load from another thread.
     */
    volatile boolean loading = false;

    private volatile static InterstitialPic instance;

    /**
     * Double-checked locking; the inner null check keeps racing first callers to one instance.
     */
    public static InterstitialPic getInstance() {
        if (instance == null) {
            synchronized (InterstitialPic.class) {
                if (instance == null) {
                    instance = new InterstitialPic();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // A different key from the other interstitial, so the two wrappers load separate
        // placements.
        String placementId = PropertiesUtil.getString(activity, "config.properties", "InterstitialPic");
        mInterstitialAd = new ATInterstitial(activity, placementId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                loading = false;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail: " + adError.getFullErrorInfo());
                loading = false;

                // A fresh Timer per failure; run cancels it to end its thread, then retries
                // through load so the loading flag still applies.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        timer.cancel();
                        load();
                    }
                };
                timer.schedule(task, 333);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                try {
                    // Unknown network ids map to null; failures here are printed and skipped so
                    // the analytics event still goes out.
                    TrackIO.setAdClick(MyApplication.map.get(adInfo.getNetworkFirmId()), adInfo.getAdsourceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppActivity.sendHRDataCenterEvent_ad("cha_ping", "click_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // The deviceId prefix plus adInfo's text minus its first character forms a single
                // JSON object when that text begins with an opening brace.
                String str = adInfo.toString().substring(1);
                AppActivity.postData("{\"deviceId\":\"" + Tracking.getDeviceId() + "\"," + str);
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialShowCallBack()");
                try {
                    TrackIO.setAdShow(MyApplication.map.get(adInfo.getNetworkFirmId()), adInfo.getAdsourceId(), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppActivity.sendHRDataCenterEvent_ad("cha_ping", "show_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Calls the SDK directly, so this request does not set the loading flag and load
                // can start another one before it ends.
                mInterstitialAd.load();
                AppActivity.sendHRDataCenterEvent_ad("cha_ping", "watch_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError: " + adError.getFullErrorInfo());
            }
        });
    }

    private boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    /**
     * Does nothing before init, or while a request made through load is pending.
     */
    public synchronized void load() {
        if (mInterstitialAd != null && !loading) {
            loading = true;
            mInterstitialAd.load();
        }
    }

    /**
     * The game gets no callback from show: it learns of a display only through
     * InterstitialShowCallBack when the ad appears.
     */
    public void show(Activity activity) {
        if (isReady()) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
            }
        } else {
            load();
        }
    }


}
