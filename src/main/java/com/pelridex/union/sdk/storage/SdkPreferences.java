/*
 * Wraps one private SharedPreferences file in static methods. Until init runs, reads return 0 and
 * writes are dropped.
 */
package com.pelridex.union.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK自己的 SharedPreferences 文件。
 */
public class SdkPreferences {
    private static final String FILE_NAME = "wn_union_sdk";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Uses the application context, so no activity is kept, and each call replaces the stored
        // instance.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 未初始化或没有该键时为 0 */
    public static long getLong(String key) {
        return preferences == null ? 0L : preferences.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }
}
