/*
 * Loads three settings from the config.properties asset when init runs, then serves them from
 * static fields. The getters return empty strings until init has run, and also after it when the
 * file or a key is missing.
 */
package com.pelridex.union.sdk.common;

import android.content.Context;
import android.util.Log;

import com.pelridex.union.sdk.UnionAdConstant;
import com.pelridex.union.sdk.UnionAdSdk;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK运行环境：推广页地址、分享页地址和微信 AppId，取自 assets/config.properties。
 */
public class SdkEnvironment {
    private static final String CONFIG_FILE = "config.properties";

    private static String promoPageUrl = "";
    private static String sharePageUrl = "";
    private static String wxAppId = "";

    public static void init() {
        Context context = UnionAdSdk.getContext();
        Properties properties = new Properties();
        // A null SDK context or a missing asset throws inside the resource header, and the catch
        // handles that too, so init never fails and the keys below fall back to empty strings.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            Log.e(UnionAdConstant.UAD_LOG, "read " + CONFIG_FILE + " failed: " + e);
        }
        promoPageUrl = properties.getProperty("UnionPromoPageUrl", "");
        sharePageUrl = properties.getProperty("UnionSharePageUrl", "");
        wxAppId = properties.getProperty("WxAppid", "");
    }

    /** 签到页地址（不含参数） */
    public static String getPromoPageUrl() {
        return promoPageUrl;
    }

    /** 分享页地址（不含参数） */
    public static String getSharePageUrl() {
        return sharePageUrl;
    }

    public static String getWxAppId() {
        return wxAppId;
    }
}
