/*
 * Manages one full-screen interstitial placement whose id is read from config.properties under
 * "Interstitial", through a single shared instance. init must run first: it creates the
 * ATInterstitial and a listener that clears the loading flag, retries failed loads, reports shows
 * and clicks to tracking and analytics, and calls the JS game with '0' on failure or '1' on close.
 * show displays a ready ad, or otherwise starts a load and reports '0' at once. Every request here
 * goes through load, where the loading flag holds back a second request while one is pending.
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

public class InterstitialAd {
    private String TAG = InterstitialAd.class.getSimpleName() + "lzy->";

    public ATInterstitial mInterstitialAd;

    /**
     * Set by load and cleared only by the loaded and load-failed callbacks; volatile because the
     * retry timer calls load from its own thread.
     */
    volatile boolean loading = false;

    private volatile static InterstitialAd instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static InterstitialAd getInstance() {
        if (instance == null) {
            synchronized (InterstitialAd.class) {
                if (instance == null) {
                    instance = new InterstitialAd();
                }
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces the ad object and its listener; until init runs, load does
     * nothing and show reports '0'.
     */
    public void init(Activity activity) {
        String placementId = PropertiesUtil.getString(activity, "config.properties", "Interstitial");
        mInterstitialAd = new ATInterstitial(activity, placementId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                loading = false;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('0')");
                Log.e(TAG, "onInterstitialAdLoadFail: " + adError.getFullErrorInfo());
                loading = false;

                // Each failure makes a new Timer whose run cancels it, ending its thread, and the
                // retry goes through load, so failures keep retrying every 333 ms.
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
                Log.i(TAG, "onInterstitialAdClicked: ");
                try {
                    // MyApplication.map turns the numeric network id into a name, giving null for
                    // ids it lacks; any exception is dropped so the analytics event below still
                    // goes out.
                    TrackIO.setAdClick(MyApplication.map.get(adInfo.getNetworkFirmId()), adInfo.getAdsourceId());
                } catch (Exception e) {
                }
                AppActivity.sendHRDataCenterEvent_ad("quan_ping", "click_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // Dropping the first character and prefixing a deviceId field yields one JSON
                // object only when adInfo's text starts with an opening brace.
                String str = adInfo.toString().substring(1);
                AppActivity.postData("{\"deviceId\":\"" + Tracking.getDeviceId() + "\"," + str);
                try {
                    TrackIO.setAdShow(MyApplication.map.get(adInfo.getNetworkFirmId()), adInfo.getAdsourceId(), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppActivity.sendHRDataCenterEvent_ad("quan_ping", "show_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // '1' tells the game the ad was closed; load then fetches the next ad in the
                // background.
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('1')");
                load();
                AppActivity.sendHRDataCenterEvent_ad("quan_ping", "watch_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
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
     * synchronized so two callers cannot both pass the flag check and start two requests.
     */
    public synchronized void load() {
        if (mInterstitialAd != null && !loading) {
            loading = true;
            mInterstitialAd.load();
        }
    }

    public void show(Activity activity) {
        if (isReady()) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
            }
        } else {
            // Nothing ready: start a load for a later call and report '0' right away, so the game
            // does not wait on this call.
            load();
            HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('0')");
        }
    }


}
