/*
 * Static helpers that link Android to the Cocos2d-x JavaScript layer. They detect hole-punch and
 * notch screens and the inset height these take, check for marker entries on external storage,
 * post JavaScript to the GL thread and report analytics events over HTTP. Each send*Event method
 * runs only when AppActivity.isNew is set. It builds an info object with the GUID, usually an
 * explanation and an elapsed time in seconds, appends device fields through addPublicData and
 * hands it to onSendSpecialEvent. That method wraps it as {event, info} and POSTs it to the
 * SpecialEventURL from config.properties. addSDKEvent posts a separate payload to SDKEventURL, and
 * every network result is only logged.
 */
package com.pelbezo.hr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.data.store.SdkStorage;
import com.google.gson.Gson;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.util.DigHoleScreenBean;
import org.cocos2dx.javascript.util.NotchScreenUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class HRSdkEvent {

    private static final String TAG = "HRSdkEvent";


    /**
     * 是否挖孔屏
     */
    public static boolean isDigHoleScreen(Activity activity) {
        // The device's model string is compared case-insensitively with each model listed in the
        // raw JSON resource.
        String buildModel = Build.MODEL;
        try (InputStream is = activity.getResources().openRawResource(R.raw.digholescreen)) {
            // The whole resource is read into one buffer sized from available(), and the stream is
            // closed by try-with-resources.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // The bytes are decoded with the platform default charset.
            String result = new String(buffer);
            Gson gson = new Gson();
            DigHoleScreenBean digHoleScreenBean = gson.fromJson(result, DigHoleScreenBean.class);
            // A parse failure or a null device list throws and is caught below, so the method
            // answers false instead of failing.
            for (DigHoleScreenBean.device device : digHoleScreenBean.getDevices()) {
                if (device.getModel().equalsIgnoreCase(buildModel)) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 获取刘海屏强占高度
     */
    public static int getNotchHeight(Activity activity) {

        // A result of 0 means no inset. It is also what every device below API 26 gets unless it
        // is listed in the raw resource.
        int result = 0;
        // Devices found in the resource list use the status bar height as their inset and skip the
        // vendor probes.
        if (isDigHoleScreen(activity)) {
            result = NotchScreenUtil.getStatusBarHeight(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The vendor-specific probes are tried in a fixed order, and only the first one that
            // reports a notch supplies the size.
            if (NotchScreenUtil.hasNotchInScreenAtHuawei(activity)) {
                result = NotchScreenUtil.getNotchSizeAtHuawei(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtOppo(activity)) {
                result = NotchScreenUtil.getNotchSizeAtOppo();
            } else if (NotchScreenUtil.hasNotchInScreenAtVivo(activity)) {
                result = NotchScreenUtil.getNotchSizeAtVivo(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtXiaomi(activity)) {
                result = NotchScreenUtil.getNotchSizeAtXiaomi(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtMeizu(activity)) {
                result = NotchScreenUtil.getNotchSizeAtMeizu(activity);
            } else if (NotchScreenUtil.hasNotchAtLenovoAndMotorola(activity)) {
                result = NotchScreenUtil.getNotchSizeAtLenovoMotorola(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtNubia(activity)) {
                result = NotchScreenUtil.getNotchSizeAtNubia(activity);
            } else if (NotchScreenUtil.hasNotchInScreenAtOnePlus(activity)) {
                result = NotchScreenUtil.getNotchSizeAtOnePlus(activity);
            } else if (NotchScreenUtil.hasNotchAtSmartisan(activity)) {
                result = NotchScreenUtil.getNotchSizeAtSmartisan(activity);
            }
        }
        return result;
    }


    /**
     * Returns true only when external storage is mounted and an entry named after the package name
     * plus a fixed suffix exists at its root. An unmounted card or any exception gives false.
     */
    public static boolean hasFile(Context context) {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File sdCardPath = Environment.getExternalStorageDirectory();
                File file = new File(sdCardPath, context.getPackageName() + ".qingjie123");
                if (file.exists()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "hasFile: " + e.getMessage());
        }
        return false;
    }

    /**
     * Like hasFile, but it looks for an entry named exactly after the package name. Only exists()
     * is checked, so a directory with that name also counts.
     */
    public static boolean hasUUIDFile(@NonNull Context context) {
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File sdCardPath = Environment.getExternalStorageDirectory();
                File file = new File(sdCardPath, context.getPackageName());
                if (file.exists()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * android回调js方法
     *
     * @param datas
     */
    public static void AndroidCallJs(final String datas) {
        // datas must be JavaScript source. It is queued onto the GL thread with runOnGLThread
        // instead of being run on the caller's thread, and it is dropped silently while
        // AppActivity.appActivity is null.
        KLog.e("AndroidCallJs: " + datas);
        try {
            if (AppActivity.appActivity != null) {
                AppActivity.appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e("evalString->" + datas);
                        Cocos2dxJavascriptJavaBridge.evalString(datas);
                    }
                });
            }

        } catch (Exception e) {
            KLog.e("AndroidCallJs,Exception:" + e.getMessage());
        }
    }


    /**
     * 用户点击微信登录事件
     */
    public static void sendLoginEvent(Context context) {
        if (AppActivity.isNew) {
            // Elapsed seconds since launch, so LaunchTimestamp must hold seconds. A launch at 1000
            // s and a click at 1012 s give 12.
            long timestamp = (System.currentTimeMillis() / 1000) - (AppActivity.LaunchTimestamp);
            JSONObject info = new JSONObject();
            try {
                info.put("guid", hrsdk.getInstance().getGUID());
                info.put("explain", "用户点击微信登录");
                info.put("time", timestamp);
                // If addPublicData throws partway, the error is only logged and the event is still
                // sent with the fields added so far.
                addPublicData(context, info);
            } catch (JSONException e) {
                Log.e(TAG, "sendLoginEvent: " + e.getMessage());
            }
            onSendSpecialEvent(context, "WXLoginCallBack", info);
        }
    }


    /**
     * 微信未安装事件
     */
    public static void sendWXNotInstallEvent(Context context) {
        if (AppActivity.isNew) {
            JSONObject info = new JSONObject();
            try {
                info.put("guid", hrsdk.getInstance().getGUID());
                info.put("explain", "微信未安装");
                // No period is measured for this event, so time is always 0.
                info.put("time", 0);
                addPublicData(context, info);
            } catch (JSONException e) {
                Log.e(TAG, "sendWXNotInstallEvent: " + e.getMessage());
            }
            onSendSpecialEvent(context, "WXCallBack", info);
        }
    }


    /**
     * 用户授权成功事件
     */
    public static void sendWXAuthorizeSuccessEvent(Context context) {
        if (AppActivity.isNew) {
            JSONObject info = new JSONObject();
            try {
                info.put("guid", hrsdk.getInstance().getGUID());
                info.put("explain", "用户授权成功");
                // Measured in seconds from AppActivity.loginTimestamp, not from launch.
                long timestamp = (System.currentTimeMillis() / 1000) - (AppActivity.loginTimestamp);
                info.put("time", timestamp);
                addPublicData(context, info);
            } catch (JSONException e) {
                Log.e(TAG, "sendWXAuthorizeSuccessEvent: " + e.getMessage());
            }
            onSendSpecialEvent(context, "WXCallBack", info);
        }
    }


    /**
     * 用户拒绝授权事件
     */
    public static void sendWXAuthorizeFailEvent(Context context) {
        if (AppActivity.isNew) {
            JSONObject info = new JSONObject();
            try {
                info.put("guid", hrsdk.getInstance().getGUID());
                info.put("explain", "用户拒绝授权");
                long timestamp = (System.currentTimeMillis() / 1000) - AppActivity.loginTimestamp;
                // This event stores the elapsed seconds under the key "timestamp", while the
                // success event uses "time".
                info.put("timestamp", timestamp);
                addPublicData(context, info);
            } catch (JSONException e) {
                Log.e(TAG, "sendWXAuthorizeFailEvent: " + e.getMessage());
            }
            onSendSpecialEvent(context, "WXCallBack", info);
        }
    }

    /**
     * 用户取消授权事件
     */
    public static void sendWXAuthorizeCancelEvent(Context context) {
        if (AppActivity.isNew) {
            JSONObject info = new JSONObject();
            try {
                info.put("guid", hrsdk.getInstance().getGUID());
                info.put("explain", "用户取消授权");
                long timestamp = (System.currentTimeMillis() / 1000) - AppActivity.loginTimestamp;
                info.put("timestamp", timestamp);
                addPublicData(context, info);
            } catch (JSONException e) {
                Log.e(TAG, "sendWXAuthorizeCancelEvent: " + e.getMessage());
            }
            // The not-installed, success, fail and cancel events all share the name WXCallBack and
            // differ only in info's explain text.
            onSendSpecialEvent(context, "WXCallBack", info);
        }
    }


    /**
     * 登录时长事件
     */
    public static void sendTimerEvent(Context context, long timestamp) {
        if (AppActivity.isNew) {
            JSONObject info = new JSONObject();
            try {
                info.put("guid", hrsdk.getInstance().getGUID());
                // The caller's value is sent unchanged, and this event carries no explain field.
                info.put("time", timestamp);
                addPublicData(context, info);
            } catch (JSONException e) {
                Log.e(TAG, "sendTimerEvent: " + e.getMessage());
            }
            onSendSpecialEvent(context, "LoginDurationCallBack", info);
        }
    }


    /**
     * Mutates info in place, adding imei, oaid, androidId, model, osVersion and channel. With
     * org.json, putting a null value removes the key instead of storing null, so a device field
     * that returns null is simply absent.
     */
    public static void addPublicData(Context context, JSONObject info) throws JSONException {
        String hrChannel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel");
        info.put("imei", DeviceUtil.getImei(context));
        info.put("oaid", DeviceUtil.getOaid());
        info.put("androidId", DeviceUtil.getAndroidId(context));
        info.put("model", DeviceUtil.getModel());
        info.put("osVersion", DeviceUtil.getOsVersion());
        info.put("channel", hrChannel);
    }


    /**
     * 特殊事件上报服务器
     */
    private static void onSendSpecialEvent(Context context, String event, JSONObject info) {
        // The URL is re-read from config.properties on every call.
        final String url = PropertiesUtil.getString(context, "config.properties", "SpecialEventURL");
        JSONObject request = new JSONObject();
        try {
            request.put("event", event);
            // If a put fails the request may lack fields, but it is still posted.
            request.put("info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The POST runs asynchronously, so this method returns before any response arrives.
        OkhttpNetwork.PostJsonStr(url, request.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string and then parsed as a JSON object.
                String res = response.body().string();
                KLog.e("<--" + url + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Only the two fixed code texts are logged, and any other code is ignored. A
                    // missing or non-JSON code throws a JSONException that is caught and printed.
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "参数错误":
                            Log.e(TAG, "参数错误: ");
                            break;
                        case "操作失败":
                            Log.e(TAG, "操作失败: ");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 上报sdk内事件
     */
    public static void addSDKEvent(Context context, int uid, int event, String datetime) {
        // Builds {userid, event, datas:{createdAt, guid, channel}, system:"android"} and posts it
        // to SDKEventURL.
        final String url = PropertiesUtil.getString(context, "config.properties", "SDKEventURL");
        String hrChannel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel"); //获取HRChannel
        JSONObject request = new JSONObject();
        try {
            request.put("userid", uid);
            request.put("event", event);
            JSONObject datas = new JSONObject();
            datas.put("createdAt", datetime);
            datas.put("guid", hrsdk.getInstance().getGUID());
            String templateChannel = SdkStorage.get("channel");
            // A non-empty "channel" from SdkStorage takes priority over the application meta-data
            // channel.
            if (!TextUtils.isEmpty(templateChannel)) {
                datas.put("channel", templateChannel);
            } else {
                datas.put("channel", hrChannel);
            }

            request.put("datas", datas);
            request.put("system", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpNetwork.PostJsonStr(url, request.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "addSDKEvent: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is only logged, never parsed.
                String res = response.body().string();
                KLog.e("<--" + url + res);
            }
        });
    }


}
