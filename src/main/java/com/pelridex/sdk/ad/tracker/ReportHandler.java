/*
 * Logs each event at info level under TAG as the event name, a space, then the parameter map's
 * toString.
 */
package com.pelridex.sdk.ad.tracker;

import android.util.Log;

import java.util.Map;

/**
 * SDK事件上报：每个事件在 TAG 下记一行（事件名和参数）。
 */
public class ReportHandler {
    public static final String TAG = "WN_REPORT";

    public static void onEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
