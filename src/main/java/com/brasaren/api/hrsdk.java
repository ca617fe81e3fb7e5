/*
 * Singleton entry point a game calls to start the SDK, report activation and events, fetch
 * cross-promotion game lists, and load or show ads. init must run first with an Activity: it sets
 * the initialized flag and the static context, hooks a window-focus listener for the heartbeat,
 * may post the agreement dialog to the main handler, and starts loading the ad list. Later calls
 * check initialized and either log and return or throw. State is shared through static fields
 * (context, agreement URLs, last event data) and SdkStorage keys such as "guidneedcommit" and
 * "AgreementDialog".
 */
package com.brasaren.api;

import sdk.util.CompatUtils;
import sdk.util.ClientIdentity;
import ads.sdk.core.rewardui.AdvManager;
import ads.sdk.core.comparator.AdvRepository;
import ads.sdk.core.comparator.MainHandler;
import app.promo.dialog.AgreementDialog;
import app.promo.dialog.BannerMoreGameDialog;
import app.promo.dialog.MoreGameDialog;
import app.promo.dialog.MoreGameListRequestCallback;
import app.promo.dialog.MoreGameRequestCallback;
import ads.sdk.core.report.AdvEventReporter;
import ads.sdk.core.report.HeartbeatFocusListener;
import ads.sdk.core.report.HeartbeatReporter;
import app.stats.CacheInfo;
import app.update.manager.ActiveEventMap;
import app.update.manager.VersionCheckCallback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.data.store.SdkStorage;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.listener.HRFullScreenVideoListener;
import com.brasaren.api.listener.HRInterstitialListener;
import com.brasaren.api.listener.HRRewardVideoListener;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;
import com.brasaren.api.util.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class hrsdk {
    /**
     * Set only by privacyAgreement from a comma-separated string; a non-empty urlUserAgreement is
     * one of the two conditions for init to show the agreement dialog.
     */
    public static String urlPrivacyPolicy;
    public static String urlUserAgreement;

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    public static volatile hrsdk instance;

    /**
     * Holds the Activity passed to init; getNotchInScreenHeight and showMoreGame use it and throw
     * when init has not run.
     */
    public static Context context;

    public HRRewardVideoListener rewardVideoListener;
    public HRInterstitialListener interstitialListener;
    public HRFullScreenVideoListener fullScreenVideoListener;
    /**
     * Cached identifier filled by getGUID; callCount counts getGUID calls and decides when this
     * cache is returned.
     */
    public String guid;
    public int callCount = 0;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static hrsdk getInstance() {
        if (instance == null) {
            synchronized (hrsdk.class) {
                if (instance == null) {
                    instance = new hrsdk();
                }
            }
        }
        return instance;
    }

    /**
     * SDK初始化
     *
     * @param iActivity      上下文
     */
    public void init(Context iActivity) {
        // Only an Activity is accepted, because the decor view and the dialog below need an
        // Activity window.
        if (!(iActivity instanceof Activity)) {
            throw new IllegalArgumentException("请传入游戏主程Activity");
        }
        initialized = true;
        context = iActivity;

        //启动心跳
        HeartbeatReporter reporter = HeartbeatReporter.getInstance();
        // Hooking the decor view lets window focus changes reach HeartbeatFocusListener;
        // getPlayTime reads tickCount from this same reporter.
        reporter.view = ((Activity) iActivity).getWindow().getDecorView();
        reporter.view.getViewTreeObserver()
                .addOnWindowFocusChangeListener(new HeartbeatFocusListener(reporter, iActivity));

        final Context ctx = context;
        //展示用户协议-隐私协议弹窗
        if (!SdkStorage.get("AgreementDialog", false) && !TextUtils.isEmpty(urlUserAgreement)) {
            // Posted to the main handler so the dialog is built on the UI thread;
            // AgreementDialog.instance is created on first use and reused afterwards.
            MainHandler.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    if (AgreementDialog.instance == null) {
                        AgreementDialog.instance = new AgreementDialog();
                    }
                    AgreementDialog.instance.show((Activity) ctx);
                }
            });
        }

        //拉取广告列表（各广告位的广告与开关）
        AdvRepository.getInstance().load(iActivity);

        KLog.e("init()");
        return;
    }

    /**
     * Builds a JSON body with game and channel, adds device details and runs activation steps when
     * "guidneedcommit" is set, then posts the body to ActivateUrl from config.properties with
     * VersionCheckCallback handling the reply.
     */
    public void checkUpdate(Context context) {
        SdkStorage.put("productIdList", "");

        Boolean guidneedcommit = SdkStorage.get("guidneedcommit", false);
        KLog.e("需要激活：" + guidneedcommit);
        String activateUrl = PropertiesUtil.getString(context, "config.properties", "ActivateUrl");
        int versionCode = MetaUtil.getInstance().getMetaIntOfApplication(context, "PackVersion");
        String game = ApkUtil.getAppName(context);
        String channel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel");
        JSONObject obj = new JSONObject();

        try {
            obj.put("game", game);
            obj.put("channel", channel);

            // With activation pending, the heartbeat is registered and activation is reported;
            // with no ActivateUrl configured the pending flag is cleared instead, so later calls
            // skip this branch.
            if (guidneedcommit) {
                /** 心跳注册  */
                HeartbeatReporter.getInstance().sendEvent(context, new ActiveEventMap());

                /** 激活上报  */
                if (!TextUtils.isEmpty(activateUrl)) {
                    AdvEventReporter.reportActive(context);
                } else {
                    SdkStorage.put("guidneedcommit", false);
                }

                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("imei", DeviceUtil.getImei(context));
                deviceInfo.put("imsi", DeviceUtil.getIMSI(context));
                deviceInfo.put("oaid", DeviceUtil.getOaid());
                deviceInfo.put("androidId", DeviceUtil.getAndroidId(context));
                deviceInfo.put("osVersion", DeviceUtil.getOsVersion());
                deviceInfo.put("model", DeviceUtil.getModel());
                // Calling getGUID here also increments callCount and may read the stored files.
                deviceInfo.put("guid", hrsdk.getInstance().getGUID());
                deviceInfo.put("CacheGuid", CacheInfo.guid);
                deviceInfo.put("version", versionCode);
                // Same reflective device-id lookup as getTrackingDeviceId, but the raw result is
                // stored without the empty-string fallback.
                deviceInfo.put("trackId", CompatUtils.invokeMethod("com.reyun.tracking.sdk.Tracking", "getDeviceId", null, null));
                obj.put("deviceInfo", deviceInfo);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; whatever was put into obj before it is still posted
            // below.
            HRLogUtil.e("UpdateManager,JSONException: " + e.getMessage());
        }

        // Without ActivateUrl no request is sent and VersionCheckCallback never runs.
        if (TextUtils.isEmpty(activateUrl)) {
            KLog.e("ActivateUrl is empty.");
        } else {
            OkhttpNetwork.PostJsonStr(activateUrl, obj.toString(), new VersionCheckCallback(context, game, versionCode, activateUrl));
        }
    }


    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public String getChannel() {
        // Reads the channel from application metadata, which is separate from the value stored by
        // set_channel.
        return MetaUtil.getInstance().getMetaStrOfApplication(HRApplication.Application, "HRChannel");
    }

    /**
     * Set by init and never reset in this class; it gates login, the ad calls, the notch height
     * and the more-game dialogs.
     */
    public boolean initialized = false;

    /**
     * SDK登录
     */
    public void login(Context context, final int userId)
    {
        // The user id is stored as an int under key "userId" in the "hrsdk" SharedPreferences.
        if (initialized) {
            login(context, "userId", userId);
        } else {
            HRLogUtil.e("your not call init！！！！！！");
        }
    }

    /**
     * Picks the editor method by the value's runtime type; a type outside the five checked, such
     * as Double, writes nothing and apply commits an empty edit. apply writes to disk in the
     * background.
     */
    private void login(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hrsdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        }
        editor.apply();
    }

    /**
     * 所有渠道都要调用,如果渠道没有就空着
     */
    public void set_channel(String channel) {
        // Stored in SdkStorage under "channel"; per the comment, pass an empty value when the
        // channel has none.
        SdkStorage.put("channel", channel);
    }

    /**
     * 所有渠道都要调用,如果渠道没有就空着
     */
    public void set_openid(String openid) {
        SdkStorage.put("openid", openid);
    }

    /**
     * 所有渠道都要调用,如果渠道没有就空着
     */
    public void set_user_register_time(String registerTime) {
        SdkStorage.put("user_register_time", registerTime);
    }

    /**
     * Returns the status bar height in pixels as the notch height when the screen has a notch, and
     * 0 otherwise or when the lookup throws.
     */
    public int getNotchInScreenHeight() {
        if (!initialized) {
            throw new IllegalArgumentException("your not call init！");
        }
        int height = 0;
        try {
            if (ScreenUtil.hasNotchInScreen((Activity) context)) {
                // The platform "status_bar_height" dimen is looked up by name in the "android"
                // package.
                height = context.getResources().getDimensionPixelSize(
                        context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public boolean IsInit() {
        return initialized;
    }

    /**
     * Debounce timestamps for showMoreGame, in milliseconds.
     */
    public long clickTime = 0;
    public long lastClickTime = 0;

    public void sendHRDataCenterEvent(HashMap<String, Object> map) {
        String eventData = CommonUtil.mapToJson(map);
        // Only "click_ad" events are filtered, and only against the previous event's JSON: for
        // click_ad A, A the second is dropped, but for A, B, A all three are sent because B
        // replaces lastEventData.
        if ("click_ad".equals(map.get("value")) && eventData.equals(lastEventData)) {
            KLog.e("======过滤重复点击======");
            return;
        }
        lastEventData = eventData;

        HeartbeatReporter.getInstance().sendEvent(HRApplication.Application, map);
    }

    public int getPlayTime() {
        // seconds played: the heartbeat counts one tick a second while the game has focus
        return HeartbeatReporter.getInstance().tickCount;
    }

    /**
     * Unlike init, this shows the dialog without checking the stored flag or the URL; context must
     * be an Activity or the cast inside run throws.
     */
    public void showAgreementDialog(Context context) {
        MainHandler.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (AgreementDialog.instance == null) {
                    AgreementDialog.instance = new AgreementDialog();
                }
                AgreementDialog.instance.show((Activity) context);
            }
        });
    }

    public void showMoreGame(int type) {
        if (!initialized)
            throw new IllegalArgumentException("your not call init！");

        clickTime = System.currentTimeMillis();
        // A call within 1000 ms of the last accepted call returns early, and lastClickTime only
        // moves on accepted calls: accepted at 5000, a call at 5800 is ignored, a call at 6000 is
        // accepted.
        if (clickTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = clickTime;
        // Type 1 opens the banner dialog with MoreGameUrl and type 2 the list dialog with
        // MoreGameUrl2; any other value does nothing beyond updating the debounce time.
        switch (type) {
            case 1: {
                if (BannerMoreGameDialog.instance == null) {
                    synchronized (BannerMoreGameDialog.class) {
                        if (BannerMoreGameDialog.instance == null) {
                            BannerMoreGameDialog.instance = new BannerMoreGameDialog();
                        }
                    }
                }
                BannerMoreGameDialog dialog = BannerMoreGameDialog.instance;
                String url = PropertiesUtil.getString(context, "config.properties", "MoreGameUrl");
                JSONObject obj = new JSONObject();
                try {
                    String moduleName = ApkUtil.getModuleName(context);
                    // When the module name is "hrsdk" the throw is caught below, so the body is
                    // posted without a "game" key.
                    if ("hrsdk".equals(moduleName)) {
                        throw new IllegalArgumentException("调试");
                    }
                    obj.put("game", moduleName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request is sent even if the module name lookup failed; the callback receives
                // the dialog and fills it with the reply.
                OkhttpNetwork.PostJsonStr(url, obj.toString(), new MoreGameRequestCallback(dialog, url, context));
                break;
            }
            case 2: {
                if (MoreGameDialog.instance == null) {
                    synchronized (MoreGameDialog.class) {
                        if (MoreGameDialog.instance == null) {
                            MoreGameDialog.instance = new MoreGameDialog();
                        }
                    }
                }
                MoreGameDialog dialog = MoreGameDialog.instance;
                String url = PropertiesUtil.getString(context, "config.properties", "MoreGameUrl2");
                JSONObject obj = new JSONObject();
                try {
                    String moduleName = ApkUtil.getModuleName(context);
                    if ("hrsdk".equals(moduleName)) {
                        throw new IllegalArgumentException("调试");
                    }
                    obj.put("game", moduleName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String moduleName = ApkUtil.getModuleName(context);
                    if ("hrsdk".equals(moduleName)) {
                        throw new IllegalArgumentException("调试");
                    }
                    obj.put("game", moduleName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OkhttpNetwork.PostJsonStr(url, obj.toString(), new MoreGameListRequestCallback(dialog, url, context));
                break;
            }
            default:
                break;
        }
    }

    public void showMoreGame() {
        showMoreGame(1);
    }

    /****************************** 广告相关 ********************************/

    public void setRewardListener(@NonNull final HRRewardVideoListener listener) {
        this.rewardVideoListener = listener;
    }

    public void setInterstitialListener(@NonNull HRInterstitialListener listener) {
        this.interstitialListener = listener;
    }

    public void setFullScreenVideoListener(@NonNull HRFullScreenVideoListener listener) {
        this.fullScreenVideoListener = listener;
    }

    /**
     * 加载激励视频广告
     *
     * @param context            app上下文
     */
    public void loadRewardVideo(Context context) {
        // Each load and show method logs and returns without calling AdvManager until init has
        // run.
        if (!this.IsInit()) {
            HRLogUtil.e("未调用init或者init失败");
            return;
        }

        AdvManager.loadRewardVideo(context, this.rewardVideoListener);
    }

    /**
     * 加载插屏广告
     *
     * @param context            app上下文
     */
    public void loadInterstitialAdv(Context context) {
        if (!this.IsInit()) {
            HRLogUtil.e("未调用init或者init失败");
            return;
        }
        AdvManager.loadInterstitial(context, interstitialListener);
    }

    /**
     * 加载全屏视频广告
     *
     * @param context            app上下文
     */
    public void loadFullScreenVideo(Context context) {
        if (!this.IsInit()) {
            HRLogUtil.e("未调用init或者init失败");
            return;
        }
        AdvManager.loadFullScreenVideo(context, fullScreenVideoListener);
    }

    /**
     * 展示激励视频广告
     *
     * @param context            app上下文
     */
    public void showRewardVideo(Context context) {
        if (!this.IsInit()) {
            HRLogUtil.e("未调用init或者init失败");
            return;
        }

        AdvManager.showRewardVideo(context, rewardVideoListener);
    }

    /**
     * 展示插屏广告
     *
     * @param context            app上下文
     */
    public void showInterstitialAdv(Context context) {
        if (!this.IsInit()) {
            HRLogUtil.e("未调用init或者init失败");
            return;
        }

        AdvManager.showInterstitial(context, interstitialListener);
    }

    /**
     * 展示全屏视频广告
     *
     * @param context            app上下文
     */
    public void showFullScreenVideo(Context context) {
        if (!this.IsInit()) {
            HRLogUtil.e("未调用init或者init失败");
            return;
        }

        AdvManager.showFullScreenVideo(context, fullScreenVideoListener);
    }

    /******************************
     * 广告相关
     ********************************/

    public void showRecommendedGame(Activity mactivity, int position) {
        // No init check here; positions 1, 2 and 3 map to the exit dialog, the more-games page and
        // the more-games dialog.
        switch (position) {
            case 1:
                AdvManager.showExitDialog(mactivity);
                break;
            case 2:
                AdvManager.openMoreGames(mactivity);
                break;
            case 3:
                AdvManager.showMoreGamesDialog(mactivity);
                break;
            default:
                HRLogUtil.e("暂未有该类型的广告，请调用1、2、3");
                break;
        }
    }

    /**
     * Expects "agreementUrl,privacyUrl"; a string with no comma splits into one element, and
     * reading index 1 throws ArrayIndexOutOfBoundsException.
     */
    public void setUserAgreementAndPrivacyPolicyUrl(String url) {
        KLog.e(url);
        privacyAgreement(url);
    }

    private void privacyAgreement(String url) {
        // For "a,b" this gives urlUserAgreement "a" and urlPrivacyPolicy "b"; any parts after a
        // second comma are ignored.
        urlUserAgreement = url.split(",")[0];//用户服务协议
        urlPrivacyPolicy = url.split(",")[1];//隐私政策
    }

    /**
     * Static JSON of the last event sent, compared by sendHRDataCenterEvent to drop repeated
     * click_ad events.
     */
    public static String lastEventData;

    public String getSdkVersion() {
        return "1.2.4";
    }

    public String getTrackingDeviceId() {
        Object result = CompatUtils.invokeMethod("com.reyun.tracking.sdk.Tracking", "getDeviceId", null, null);
        // A null or empty reflective result collapses to "". A non-String result would throw
        // ClassCastException here.
        String deviceId = result == null ? "" : (String) result;
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public String getGUID() {
        callCount++;
        // The cached guid is returned only from the fourth call on; the first three calls read
        // storage again even when guid is already set.
        if (!TextUtils.isEmpty(guid) && callCount > 3) {
            return guid;
        }

        File file;
        FileInputStream stream;
        byte[] buffer;
        int size;

        //尝试读取旧的目录
        try {
            // The old location, a "hrsdktool" file inside "com.hrsdk.hr" on external storage, is
            // tried first, and its bytes become guid using the default charset.
            file = new File(Environment.getExternalStorageDirectory(), "com.hrsdk.hr");
            if (file.exists()) {
                file = new File(file, "hrsdktool");
                if (file.exists()) {
                    stream = new FileInputStream(file);
                    size = stream.available();
                    buffer = new byte[size];
                    stream.read(buffer);
                    guid = new String(buffer);
                    stream.close();
                    if (!TextUtils.isEmpty(guid)) {
                        KLog.e("==========》(old)本地有guid,读取成功:" + guid + "==========");
                    }
                }
            }
        } catch (Exception e) {
            KLog.e("==========》(old)读写guid失败:" + e.getMessage());
        }

        //尝试读取新的目录
        if (TextUtils.isEmpty(guid)) {
            try {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".ll");
                if (file.exists()) {
                    stream = new FileInputStream(file);
                    size = stream.available();
                    buffer = new byte[size];
                    stream.read(buffer);
                    guid = new String(buffer);
                    stream.close();
                    if (!TextUtils.isEmpty(guid)) {
                        KLog.e("==========》(new)本地有guid,读取成功:" + guid + "==========");
                    }
                }
            } catch (Exception e) {
                KLog.e("==========》(new)读写guid失败:" + e.getMessage());
            }
        }

        // If neither file gave a value, the id falls back to the hash from getGUID2, which may
        // itself be empty.
        if (TextUtils.isEmpty(guid)) {
            guid = getGUID2();
            KLog.e("==========》(新方案):" + guid);
        }

        return guid;
    }

    /**
     * Hashes the client id's bytes with MD5 and returns 32 lowercase hex characters, two per
     * digest byte; a null or empty id, or any exception during hashing, gives "".
     */
    public String getGUID2() {
        String id = ClientIdentity.Holder.INSTANCE.clientId;
        if (id == null) {
            id = "";
        }
        if (!TextUtils.isEmpty(id)) {
            try {
                byte[] bytes = id.getBytes();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(bytes);
                byte[] digest = md5.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (Exception e) {}
        }
        return "";
    }
}
