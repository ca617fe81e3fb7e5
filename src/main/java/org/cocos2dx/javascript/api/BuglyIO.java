package org.cocos2dx.javascript.api;

import android.content.Context;
import android.util.Log;

/**
 * Start of crash reporting. The settings name no Bugly app id and this build ships no Bugly SDK, so
 * it keeps the context and logs the start; Cockroach prints the crashes.
 */
public class BuglyIO {
    private static final String TAG = "BuglyIO";
    public static Context context;

    public static void init(Context context) {
        BuglyIO.context = context;
        Log.i(TAG, "init: crash reports are printed on this device");
    }
}
