/*
 * Reads device identifiers and adjusts an activity's system UI. IMEI and IMSI go through one gate
 * that returns no manager on Android 10 and later or without READ_PHONE_STATE. Any exception from
 * the telephony call becomes null, so callers get null in every refused case. The other methods
 * read Android ID, OS version and model, check for a SIM, and switch a window to immersive or
 * flagged full screen.
 */
package com.brasaren.api.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.brasaren.api.HRApplication;

public class DeviceUtil {

    /**
     * The IMEI, or null where the app may not read it (no READ_PHONE_STATE, or Android 10+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            // API 26 and later offer getImei; older versions fall back to getDeviceId.
            return tm == null ? null : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        // The version check comes first, so on Android 10 and later the permission is never
        // queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The OAID the MSA SDK handed to the application, or null.
     */
    public static String getOaid() {
        return HRApplication.getOaid();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager counts as absent, and UNKNOWN also reports false, so only a
        // known, present card state returns true.
        int state = tm == null ? TelephonyManager.SIM_STATE_ABSENT : tm.getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Immersive full screen: navigation and status bars hidden until the user swipes them in.
     */
    public static void HideSystemUi(Activity activity) {
        // The LAYOUT_ flags lay content out behind the bars, so it does not shift when a swipe
        // brings them back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void ChangeFullScreen(Activity activity) {
        // Using FLAG_FULLSCREEN as both value and mask sets only that flag, which hides the status
        // bar and leaves the other window flags untouched.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
