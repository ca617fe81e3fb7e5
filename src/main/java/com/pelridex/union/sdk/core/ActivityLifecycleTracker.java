/*
 * Adds each foreground stretch, from an activity's resume to its pause, to a running total for the
 * current day. The total is kept in SdkPreferences next to that day's yyyyMMdd number. All
 * activities share a single start time.
 */
package com.pelridex.union.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.pelridex.union.sdk.storage.SdkPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 统计应用当天在前台的时长（毫秒），存于 SdkPreferences 的 WN_TODAY_DURATION；换日后从 0 重新计。
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    static final String KEY_TODAY_DURATION = "WN_TODAY_DURATION";
    static final String KEY_TODAY_DATE = "WN_TODAY_DATE";

    private long resumedAt;

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Zero means no resume is pending, so a second pause, or a pause with no resume before it,
        // adds nothing.
        if (resumedAt == 0) {
            return;
        }
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        SdkPreferences.init(activity);
        // A stored day other than today resets the total. With 60000 ms stored for today and a
        // resume 5000 ms ago, 65000 is saved; if the stored day was earlier, 5000 is saved.
        long duration = SdkPreferences.getLong(KEY_TODAY_DATE) == today ? SdkPreferences.getLong(KEY_TODAY_DURATION) : 0L;
        SdkPreferences.putLong(KEY_TODAY_DATE, today);
        SdkPreferences.putLong(KEY_TODAY_DURATION, duration + SystemClock.elapsedRealtime() - resumedAt);
        resumedAt = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
