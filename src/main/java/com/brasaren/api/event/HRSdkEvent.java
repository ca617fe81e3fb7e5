/*
 * Builds event reports as JSON and posts them to a URL read from config.properties. Each sender
 * method fills a JSONObject with its own fields, adds device and channel fields through
 * addPublicData, and passes it to onSendSpecialEvent. That method wraps the data as an object with
 * "event" and "info" keys and posts it without waiting for a result. Sending goes through
 * OkhttpNetwork, so OkhttpNetwork.init must already have run.
 */
package com.brasaren.api.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HRSdkEvent {

    public static final String TAG = "HRSdkEvent";

    public static void sendHRSdkInit(Context context, String cacheGuid) {
        Log.i(TAG, "sendHRSdkInit: ");
        JSONObject object = new JSONObject();
        int version = MetaUtil.getInstance().getMetaIntOfApplication(context, "PackVersion");
        String channel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel");
        try {
            object.put("CacheGuid", cacheGuid);
            object.put("version", version);
            object.put("channel", channel);
            // If a put fails, the fields already added stay in the object, and the event is still
            // sent below with that partial info.
            addPublicData(context, object);
        } catch (JSONException e) {
            Log.e(TAG, "sendHRSdkInit : " + e.getMessage());
        }
        // "initCallBack" is the event name the server receives in the "event" field.
        onSendSpecialEvent(context, "initCallBack", object);
    }

    public static void sendAppLaunchEvent(Context context, String cacheGuid) {
        JSONObject object = new JSONObject();
        int version = MetaUtil.getInstance().getMetaIntOfApplication(context, "PackVersion");
        try {
            object.put("CacheGuid", cacheGuid);
            object.put("version", version);
            addPublicData(context, object);
        } catch (JSONException e) {
            Log.e(TAG, "sendAppLaunchEvent : " + e.getMessage());
        }
        onSendSpecialEvent(context, "AppLaunchEvent", object);
    }

    public static void addPublicData(Context context, JSONObject object) throws JSONException {
        // The channel comes from MetaUtil, which tries HumeSDK first, then MetaInfUtil's
        // properties, and only then the manifest meta-data.
        String channel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel");
        object.put("imei", DeviceUtil.getImei(context));
        object.put("oaid", DeviceUtil.getOaid());
        object.put("androidId", DeviceUtil.getAndroidId(context));
        object.put("model", DeviceUtil.getModel());
        object.put("osVersion", DeviceUtil.getOsVersion());
        object.put("channel", channel);
    }

    public static void onSendSpecialEvent(Context context, String event, JSONObject info) {
        // The endpoint is looked up on every send; when it is missing or empty, the event is
        // dropped with only a log line.
        final String url = PropertiesUtil.getString(context, "config.properties", "SpecialEventURL");
        if (TextUtils.isEmpty(url)) {
            KLog.e("SpecialEventURL is empty.");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("event", event);
            object.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted without waiting: only failures and the response body are logged, and the caller
        // is never told the outcome.
        OkhttpNetwork.PostJsonStr(url, object.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, which releases the connection.
                String body = response.body().string();
                KLog.e("<--" + url + body);
            }
        });
    }

}
