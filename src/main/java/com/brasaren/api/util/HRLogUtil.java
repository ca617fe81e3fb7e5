package com.brasaren.api.util;

import android.util.Log;

/**
 * Log that is always written: tells the integrating game what went wrong (SDK not initialised,
 * missing settings and the like).
 */
public class HRLogUtil {
    public static final String TAG = "HRSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
