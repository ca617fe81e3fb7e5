/*
 * Static helpers that read device identifiers, the app's version name and the connection state,
 * and that compute the sign used by the bonus page. Each identifier getter returns an empty string
 * rather than null when the value is missing.
 */
package com.pelridex.union.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brasaren.api.util.DeviceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备信息、网络状态和签到页签名。
 */
public class SdkUtils {

    /** 各值依次拼接后的 MD5（十六进制） */
    public static String buildSign(String appId, String userId, String deviceId, String oaid, String androidId, String durationSec) {
        // The parts are joined with no separator, and a null part adds the four letters null.
        // Callers must pass the parts in this order.
        String text = appId + userId + deviceId + oaid + androidId + durationSec;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 makes each byte two uppercase hex digits, e.g. byte -1 becomes
                // 255 and then FF, so the result is 32 characters long.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Android 10 以下且有 READ_PHONE_STATE 权限时为 IMEI，否则为 Android ID */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // The IMEI is tried only below Android 10 with READ_PHONE_STATE granted. An empty or null
        // IMEI, or any other case, falls back to the Android ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null == manager ? null : manager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        }
        return getAndroidId(context);
    }

    /** 应用启动时取得的 OAID（DeviceUtil），尚无时为空 */
    public static String getOaid(Context context) {
        // The context is not used; the value comes from DeviceUtil.
        String oaid = DeviceUtil.getOaid();
        return oaid == null ? "" : oaid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return null == androidId ? "" : androidId;
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns versionName as reported, or an empty string when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no ConnectivityManager or no active network both count as offline.
        NetworkInfo info = null == manager ? null : manager.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }
}
