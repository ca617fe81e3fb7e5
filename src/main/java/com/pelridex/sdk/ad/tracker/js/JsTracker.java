package com.pelridex.sdk.ad.tracker.js;

import android.app.Activity;

/**
 * 落地页的 JS 接口对象，以 "jsTracker" 注入 WebView。
 */
public class JsTracker {
    private final Activity activity;

    public JsTracker(Activity activity) {
        this.activity = activity;
    }
}
