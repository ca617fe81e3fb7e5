package com.brasaren.api.util;

import android.util.Log;

/**
 * Debug log of the SDK: written to android.util.Log only while IS_SHOW_LOG is set.
 */
public class KLog {
    public static final String TAG = "HRSDK";
    public static boolean IS_SHOW_LOG = false;

    public static void e(Object msg) {
        if (IS_SHOW_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (IS_SHOW_LOG) {
            Log.d(tag, msg);
        }
    }
}
