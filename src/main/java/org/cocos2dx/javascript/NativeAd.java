/*
 * Shows one native ad placement, keyed "nativeId", inside the activity's ad_container through a
 * single shared instance. init builds the ATNative with a load listener and puts a hidden,
 * reusable ATNativeAdView of fixed height into that container; createView can add a bottom overlay
 * frame, and each later step checks whether it exists. load requests an ad under the loading flag;
 * show takes a cached ad, attaches impression, click and close listeners, renders it with a new
 * NativeRender and makes it visible, and if nothing is cached it re-renders the last impressed ad
 * or requests one. Each impression reports to tracking and analytics, calls the JS
 * NativeShowCallBack and requests the next ad; hide and the lifecycle methods act on the same
 * shared views and ad.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.pelbezo.hr.HRSdkEvent;
import com.pelbezo.hr.R;
import com.brasaren.api.util.PropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.api.TrackIO;
import org.cocos2dx.javascript.util.ResourceUtil;
import org.cocos2dx.javascript.util.TaskManager;

public class NativeAd {
    private String TAG = NativeAd.class.getSimpleName();

    /**
     * Set when an ad is impressed; show re-renders into it when no new ad is cached.
     */
    private ATNativeAdView lastNativeView = null;
    private ATNativeAdView anyThinkNativeAdView;
    private ATNative mNative;
    private com.anythink.nativead.api.NativeAd mNativeAd;
    /**
     * Null until createView runs; every use is guarded by a null check.
     */
    private FrameLayout mFrameLayout = null;
    private FrameLayout.LayoutParams flp;

    public GradientDrawable mBackgroundShape = null;
    private Timer mColorTimer = null;
    public int mColorIndex = 0;
    public final int[] mColors = new int[]{
            Color.parseColor("#FF0000"),
            Color.parseColor("#FFA500")
    };
    public int[] mBrightColors;
    public Handler mHandler;

    /**
     * Cleared only by the load callbacks. Several places call mNative.makeAdRequest() directly and
     * skip this flag.
     */
    volatile boolean loading = false;

    private volatile static NativeAd instance;

    public static NativeAd getInstance() {
        if (instance == null) {
            synchronized (NativeAd.class) {
                if (instance == null) {
                    instance = new NativeAd();
                }
            }
        }
        return instance;
    }

    /**
     * Height: (int)(widthPixels / 1.70) + 30 px + 45 dp; at 1080 px wide and density 3 that is 635
     * + 30 + 135 = 800 px, and the margin is 30 px.
     */
    public void init(Activity activity) {
        int margin = dip2px(activity, 10);
        int mNativeAdHeight = (int) (activity.getResources().getDisplayMetrics().widthPixels / 1.70) + 30 + dip2px(activity, 45);
        String placementId = PropertiesUtil.getString(activity, "config.properties", "nativeId");
        // The failure handler clears the flag and retries through load after 333 ms, stopping the
        // color timer first when the overlay frame exists.
        mNative = new ATNative(activity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                loading = false;
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.e(TAG, "onNativeAdLoadFail: " + adError.getFullErrorInfo());
                if (mFrameLayout != null) {
                    closeColorTimer();
                }
                loading = false;
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        timer.cancel();
                        load();
                    }
                };
                timer.schedule(task, 333);
            }
        });

        Map<String, Object> localMap = new HashMap();
        localMap.put("key_width", activity.getResources().getDisplayMetrics().widthPixels - margin * 3);
        localMap.put("key_height", mNativeAdHeight);

        // The ad view is made once and reused; removing it from any old parent before adding it
        // lets init run again without Android rejecting a child that already has a parent.
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = new ATNativeAdView(activity);
        }
        anyThinkNativeAdView.setPadding(0, 0, 0, 0);
        if (mFrameLayout != null) {
            mFrameLayout.setVisibility(View.GONE);
        }
        anyThinkNativeAdView.setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) anyThinkNativeAdView.getParent();
        if (parent != null) {
            parent.removeView(anyThinkNativeAdView);
        }

        // The activity layout must contain R.id.ad_container, or findViewById returns null and
        // addView throws.
        FrameLayout frameLayout = activity.findViewById(R.id.ad_container);
        frameLayout.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNativeAdHeight));
    }

    /**
     * Must follow init: mNative is not null-checked here.
     */
    public synchronized void load() {
        if (!loading) {
            loading = true;
            mNative.makeAdRequest();
        }
    }

    public void show(Activity activity, int ab) {
        // A new renderer per call, so its cached layout view and click list start empty each time.
        NativeRender render = new NativeRender(activity);
        if (mNative == null) {
            return;
        }
        // A non-null result is a newly available ad; null sends show to the fallback branch below.
        com.anythink.nativead.api.NativeAd adObj = mNative.getNativeAd();
        if (adObj != null) {
            mNativeAd = adObj;
            //广告事件回调
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdVideoStart(ATNativeAdView view) {

                }

                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                    String str = adInfo.toString().substring(1);
                    AppActivity.postData("{\"deviceId\":\"" + Tracking.getDeviceId() + "\"," + str);
                    lastNativeView = view;
                    try {
                        TrackIO.setAdShow(MyApplication.map.get(adInfo.getNetworkFirmId()), adInfo.getAdsourceId(), "1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.NativeShowCallBack()");
                    // Requests the next ad directly, without setting the loading flag.
                    mNative.makeAdRequest();
                    setBorderStyle();
                    AppActivity.sendHRDataCenterEvent_ad("info_flow", "show_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {

                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {

                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                    Log.i(TAG, "onAdClicked: ");
                    try {
                        TrackIO.setAdClick(MyApplication.map.get(adInfo.getNetworkFirmId()), adInfo.getAdsourceId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppActivity.sendHRDataCenterEvent_ad("info_flow", "click_ad", "" + adInfo.getEcpm(), "" + adInfo.getNetworkFirmId(), adInfo.toString());
                }
            });

            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo) {
                    // Only stops the color timer; neither the ad view nor the frame is hidden
                    // here.
                    if (mFrameLayout != null) {
                        closeColorTimer();
                    }
                }
            });

            // A render error is logged and showing continues, so the view may still hold the
            // previous ad's content.
            try {
                mNativeAd.renderAdView(anyThinkNativeAdView, render);
            } catch (Exception e) {
                Log.e(TAG, "error : " + e.getMessage());
                e.printStackTrace();
            }

            anyThinkNativeAdView.setVisibility(View.VISIBLE);
            if (mFrameLayout != null) {
                startColorTimer();
                mFrameLayout.setVisibility(View.VISIBLE);
            }

            // prepare runs after rendering, on the same view that was rendered.
            mNativeAd.prepare(anyThinkNativeAdView);

        } else {
            setBorderStyle();
            // lastNativeView is set only by an impression listener attached to an mNativeAd, so
            // mNativeAd is non-null in this branch and the last ad is shown again.
            if (lastNativeView != null) {
                Log.e(TAG, "show: this placement no cache!");
                try {
                    mNativeAd.renderAdView(lastNativeView, render);
                } catch (Exception e) {
                    Log.e(TAG, "placement no cache: " + e.getMessage());
                    e.printStackTrace();
                }

                lastNativeView.setVisibility(View.VISIBLE);
                if (mFrameLayout != null) {
                    startColorTimer();
                    mFrameLayout.setVisibility(View.VISIBLE);
                }

                mNativeAd.prepare(lastNativeView);
                mNative.makeAdRequest();
            } else {
                // No ad has ever been impressed: only request one, so a later show call can
                // display it.
                mNative.makeAdRequest();
                if (mFrameLayout != null) {
                    closeColorTimer();
                }
            }

        }
    }

    /**
     * Posted to the main thread so callers on other threads can hide the views; init must have run
     * or anyThinkNativeAdView is null.
     */
    public void hide() {
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                anyThinkNativeAdView.setVisibility(View.GONE);
                if (mFrameLayout != null) {
                    mFrameLayout.setVisibility(View.GONE);
                    closeColorTimer();
                }
            }
        });
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Inflates the activity_native layout without a parent and adds it at the bottom of the
     * content, hidden until show; without this call, show and hide skip all frame handling.
     */
    public void createView(Activity activity) {
        mFrameLayout = (FrameLayout) ResourceUtil.getLayout(
                activity,
                ResourceUtil.getIdentifier(activity, "activity_native", "layout"),
                null,
                false
        );
        flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT  , ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM;
        mFrameLayout.setVisibility(View.GONE);
        activity.addContentView(mFrameLayout, flp);

        mBrightColors = new int[]{
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#ECD9FF"),
                Color.parseColor("#DBB7FF"),
                Color.parseColor("#C993FF"),
                Color.parseColor("#B973FF"),
                Color.parseColor("#A74FFF"),
                Color.parseColor("#B973FF"),
                Color.parseColor("#C993FF"),
                Color.parseColor("#DBB7FF"),
                Color.parseColor("#ECD9FF"),
                Color.parseColor("#FFFFFF")
        };

        setBorderStyle();
    }

    /**
     * These lifecycle calls reach only the ad last stored by show; before any show they do
     * nothing.
     */
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
    }

    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    public void setBorderStyle() {
    }

    public void closeColorTimer() {
        if (null != mColorTimer) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared for a later
            // start to make a new one.
            mColorTimer.cancel();
            mColorTimer = null;
        }
    }

    public void startColorTimer() {
    }


}
