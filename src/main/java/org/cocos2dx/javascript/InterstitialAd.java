package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.anythink.a.b.a_2;
import com.anythink.a.b.c_2;
import com.anythink.core.b.n;
import com.pelbezo.hr.HRSdkEvent;
import com.brasaren.api.util.PropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.api.TrackIO;

/**
 * Singleton wrapper around one interstitial placement whose id comes from the "Interstitial" key
 * in config.properties; results are reported to the JS layer through
 * cc.AnysdkMgr.InterstitialCallback.
 */
public class InterstitialAd {
    private String TAG = InterstitialAd.class.getSimpleName() + "lzy->";

    public a_2 mInterstitialAd;

    /**
     * Guards against overlapping load requests; set in load() and cleared only by the load-success
     * or load-fail callbacks, so a load that never calls back blocks every later load.
     */
    volatile boolean loading = false;

    private volatile static InterstitialAd instance;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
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
     * Must run before load() or show(); until then mInterstitialAd is null and both do nothing
     * (show still reports '0' to JS).
     */
    public void init(Activity activity) {
        String adStr = PropertiesUtil.getString(activity, "config.properties", "Interstitial");
        mInterstitialAd = new a_2(activity, adStr);
        mInterstitialAd.a(new c_2() {
            @Override
            public void a() {
                loading = false;
            }

            @Override
            public void a(n adError) {
                // Tells JS the ad is not available ('0') on every load failure, even for a
                // background preload nobody asked for.
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('0')");
                Log.e(TAG, "onInterstitialAdLoadFail: " + adError.d());
                loading = false;

                // Retries 333 ms after a failure. A new Timer thread is created for each failure,
                // and retries go on with no limit while loads keep failing.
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
            public void d(com.anythink.core.b.a_2 adInfo) {
                Log.i(TAG, "onInterstitialAdClicked: ");
                try {
                    TrackIO.setAdClick(MyApplication.map.get(adInfo.a()), adInfo.b());
                } catch (Exception e) {
                }
                AppActivity.sendHRDataCenterEvent_ad("quan_ping", "click_ad", "" + adInfo.c(), "" + adInfo.a(), adInfo.toString());
            }

            @Override
            public void e(com.anythink.core.b.a_2 adInfo) {
                // Drops the first character of adInfo's string form, on the assumption that it
                // starts with "{", so the deviceId field can be put in front and the object still
                // parses.
                String str = adInfo.toString().substring(1);
                AppActivity.postData("{\"deviceId\":\"" + Tracking.getDeviceId() + "\"," + str);
                try {
                    TrackIO.setAdShow(MyApplication.map.get(adInfo.a()), adInfo.b(), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppActivity.sendHRDataCenterEvent_ad("quan_ping", "show_ad", "" + adInfo.c(), "" + adInfo.a(), adInfo.toString());
            }

            @Override
            public void b(com.anythink.core.b.a_2 adInfo) {

            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo) {

            }

            // Close path: reports '1' to JS, then preloads the next ad so a later show() can find
            // it ready.
            @Override
            public void c(com.anythink.core.b.a_2 adInfo) {
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('1')");
                load();
                AppActivity.sendHRDataCenterEvent_ad("quan_ping", "watch_ad", "" + adInfo.c(), "" + adInfo.a(), adInfo.toString());
            }

            @Override
            public void b(n adError) {
                Log.e(TAG, "onInterstitialAdVideoError: " + adError.d());
            }
        });
    }

    private boolean isReady() {
        return mInterstitialAd != null && mInterstitialAd.b();
    }

    public synchronized void load() {
        if (mInterstitialAd != null && !loading) {
            loading = true;
            mInterstitialAd.a();
        }
    }

    /**
     * When no ad is cached this starts a load and reports '0' at once; it does not wait and show
     * the ad once loading finishes.
     */
    public void show(Activity activity) {
        if (isReady()) {
            if (mInterstitialAd != null) {
                mInterstitialAd.a(activity);
            }
        } else {
            load();
            HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('0')");
        }
    }


}
