// Stand-in for the Reyun Tracking SDK (an analytics service, not rebuilt): it keeps the device id it
// makes at init and records each call it is given, in order, in `calls`.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Tracking {
    /** The calls received, oldest first, as "name(arg,arg)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private static String deviceId;

    private static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ",").append(args[i]);
        }
        calls.add(call.append(')').toString());
        Log.i("Tracking", call.toString());
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        SharedPreferences prefs = context.getSharedPreferences("reyun_tracking", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
        record("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setEvent(String eventName) {
        record("setEvent", eventName);
    }

    public static void setAdShow(String adPlatform, String adId, String fillSuccess) {
        record("setAdShow", adPlatform, adId, fillSuccess);
    }

    public static void setAdClick(String adPlatform, String adId) {
        record("setAdClick", adPlatform, adId);
    }

    public static void exitSdk() {
        record("exitSdk");
    }

    /** The device id made at init; "unknown" before init. */
    public static String getDeviceId() {
        return deviceId == null ? "unknown" : deviceId;
    }
}
