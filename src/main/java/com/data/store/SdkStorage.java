package com.data.store;

import android.content.Context;

import ads.sdk.core.prefs.SharedPrefsHelper;

/**
 * The SDK's one key-value store (String, Boolean, Integer, Long, Float values), kept in the
 * SharedPreferences file "hrsdk_storage". init(context).build() opens it at app start.
 */
public class SdkStorage {
    public static final String NAME = "hrsdk_storage";
    public static SharedPrefsHelper helper;

    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static <T> boolean put(String key, T value) {
        helper.put(key, value);
        return true;
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        Object value = helper.prefs.getAll().get(key);
        return value == null ? defValue : (T) value;
    }

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void build() {
            helper = new SharedPrefsHelper(context, NAME);
        }
    }
}
