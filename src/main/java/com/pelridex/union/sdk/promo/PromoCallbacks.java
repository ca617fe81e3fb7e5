/*
 * Opens the daily and share bonus pages by starting WebActivity with an action code, the user id
 * and a fresh uuid. The caller's listener is kept in a public static where the page can reach it.
 * The share page also gets a ready-made URL built from SdkEnvironment and the SDK's app id and
 * version.
 */
package com.pelridex.union.sdk.promo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelridex.union.sdk.Promotion;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.common.SdkEnvironment;

import java.util.UUID;

/**
 * 推广活动：签到页（action 6001）和分享页（action 6002），都在 promo.WebActivity 中打开。
 * 页面的回调经这里的监听器送达，页面关闭时清空。
 */
public class PromoCallbacks implements Promotion {
    static final int ACTION_DAILY_BONUS = 6001;
    static final int ACTION_SHARE_BONUS = 6002;

    private static final PromoCallbacks instance = new PromoCallbacks();

    public static Promotion.BonusListener dailyBonusListener;
    public static Promotion.ShareListener shareBonusListener;

    public static PromoCallbacks getInstance() {
        return instance;
    }

    /**
     * @param imei 用户标识，页面以 userid 使用
     */
    @Override
    public void dailyBonus(Activity activity, String imei, BonusListener listener) {
        // Stored before the activity check, so a call with a null activity still replaces the
        // previous listener.
        dailyBonusListener = listener;
        if (null == activity) {
            if (null != listener) {
                listener.onPageShow("activity is null");
            }
            return;
        }
        // The daily page intent carries no url extra.
        activity.startActivity(pageIntent(activity, ACTION_DAILY_BONUS, imei));
    }

    @Override
    public void shareBonus(Activity activity, String channel, String imei, ShareListener listener) {
        shareBonusListener = listener;
        if (null == activity) {
            if (null != listener) {
                listener.onPageShow("activity is null");
            }
            return;
        }
        String base = SdkEnvironment.getSharePageUrl();
        // An empty share page address yields an empty url extra. Otherwise the values are appended
        // as they are, e.g. base?appid=A&userid=U&channel=C&sdkversion=V.
        String url = TextUtils.isEmpty(base) ? "" : base + "?appid=" + UnionAdSdk.getAppId() + "&userid=" + imei
                + "&channel=" + channel + "&sdkversion=" + UnionAdSdk.getVersionName();
        activity.startActivity(pageIntent(activity, ACTION_SHARE_BONUS, imei).putExtra("url", url));
    }

    /** uuid 为本次打开页面的请求标识 */
    private static Intent pageIntent(Activity activity, int action, String userId) {
        return new Intent(activity, WebActivity.class)
                .putExtra("action", action)
                .putExtra("userId", userId)
                .putExtra("uuid", UUID.randomUUID().toString());
    }
}
