package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.PropertiesUtil;
import com.data.store.SdkStorage;
import com.pelbezo.hr.HRSdkEvent;
import com.pelbezo.hr.R;
import com.pelbezo.hr.SplashAdShowActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.cocos2dx.javascript.api.TrackManager;
import org.cocos2dx.javascript.api.WeChatManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's screen. It sets the statics the ad, tracking and event classes read, starts the HR SDK,
 * tracking, WeChat and the ad placements, and opens the splash ad on top of the game.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    public static AppActivity appActivity;
    /** Seconds since the epoch when the game screen started. */
    public static long LaunchTimestamp;
    /** True on the first launch of this install. */
    public static boolean isNew;
    /** The logged-in user's id, set by the game's tracking login (TrackIO.login). */
    public static String userid;
    /** Seconds since the epoch when WeChat login was asked for (wxLogin). */
    public static long loginTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        LaunchTimestamp = System.currentTimeMillis() / 1000;
        if (savedInstanceState == null) {
            isNew = !SdkStorage.get("launched", false);
            SdkStorage.put("launched", true);
        }

        FrameLayout adContainer = new FrameLayout(this);
        adContainer.setId(R.id.ad_container);
        addContentView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        hrsdk.getInstance().init(this);
        TrackManager.getInstance().init();
        WeChatManager.getInstance().init(this);
        RewardVideo.getInstance().init(this);
        RewardVideo.getInstance().load();
        InterstitialAd.getInstance().init(this);
        InterstitialAd.getInstance().load();
        InterstitialPic.getInstance().init(this);
        InterstitialPic.getInstance().load();
        NativeAd.getInstance().init(this);
        NativeAd.getInstance().load();

        if (savedInstanceState == null) {
            startActivity(new Intent(this, SplashAdShowActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NativeAd.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NativeAd.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeAd.getInstance().onDestroy();
    }

    /**
     * Reports an ad event to the HR data centre: the type (quan_ping, cha_ping, ji_li, info_flow,
     * open_screen), the action (show_ad, click_ad, watch_ad), the eCPM, the network id and the ad
     * info.
     */
    public static void sendHRDataCenterEvent_ad(String adType, String action, String ecpm, String networkId, String info) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event_type", adType);
        map.put("value", action);
        map.put("value2", ecpm);
        map.put("value3", networkId);
        map.put("trace_data", info == null ? "" : info);
        hrsdk.getInstance().sendHRDataCenterEvent(map);
    }

    /**
     * Posts an impression's data (JSON) to the PostDataUrl setting.
     */
    public static void postData(String json) {
        final String url = PropertiesUtil.getString(MyApplication.applicationContext, "config.properties", "PostDataUrl");
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "PostDataUrl is empty: " + json);
            return;
        }
        OkhttpNetwork.PostJsonStr(url, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "postData: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "postData <-- " + response.body().string());
            }
        });
    }

    // Entry points of the game's JavaScript (Cocos2d-x bridge, called on the GL thread).

    public static void showRewardVideo(String key) {
        appActivity.runOnUiThread(() -> RewardVideo.getInstance().show(appActivity, key));
    }

    public static void showInterstitial() {
        appActivity.runOnUiThread(() -> InterstitialAd.getInstance().show(appActivity));
    }

    public static void showInterstitialPic() {
        appActivity.runOnUiThread(() -> InterstitialPic.getInstance().show(appActivity));
    }

    public static void showNativeAd(int ab) {
        appActivity.runOnUiThread(() -> NativeAd.getInstance().show(appActivity, ab));
    }

    public static void hideNativeAd() {
        NativeAd.getInstance().hide();
    }

    public static void wxLogin() {
        loginTimestamp = System.currentTimeMillis() / 1000;
        appActivity.runOnUiThread(() -> WeChatManager.getInstance().login(appActivity));
    }

    public static void wxShare(String url, String yqcode, String scene) {
        appActivity.runOnUiThread(() -> WeChatManager.getInstance().shareWXWebPage(appActivity, url, yqcode, scene));
    }

    public static void wxRefreshToken(String token) {
        WeChatManager.getInstance().refreshToken(token);
    }

    public static int getNotchHeight() {
        return HRSdkEvent.getNotchHeight(appActivity);
    }

    public static boolean hasFile() {
        return HRSdkEvent.hasFile(appActivity);
    }

    public static boolean hasUUIDFile() {
        return HRSdkEvent.hasUUIDFile(appActivity);
    }

    public static void sendTimerEvent(int seconds) {
        HRSdkEvent.sendTimerEvent(appActivity, seconds);
    }

    public static void addSDKEvent(int uid, int event, String datetime) {
        HRSdkEvent.addSDKEvent(appActivity, uid, event, datetime);
    }

    public static void checkUpdate() {
        appActivity.runOnUiThread(() -> hrsdk.getInstance().checkUpdate(appActivity));
    }
}
