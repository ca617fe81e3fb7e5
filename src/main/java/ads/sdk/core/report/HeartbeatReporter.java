/*
 * Sends analytics events to a data-center URL from config.properties through one lazily created
 * instance. sendEvent fills the caller's map with game, event id, stored user fields, GUID,
 * channel and app key, signs the values in key-name order with MD5, removes the app key and posts
 * the rest as JSON. The same instance holds the view, task and tick count that
 * HeartbeatFocusListener drives.
 */
package ads.sdk.core.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MD5Util;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatReporter {
    public static HeartbeatReporter instance;

    /**
     * Starts true and is cleared on the first empty-URL log, so that case is logged once per
     * instance.
     */
    public boolean urlWarned = true;

    /**
     * Incremented by HeartbeatFocusListener on each tick and not reset on focus loss.
     */
    public int tickCount = 0;
    /**
     * Must be set before focus changes reach HeartbeatFocusListener, which posts the heartbeat
     * task on it.
     */
    public View view;
    public Runnable heartbeatTask;

    public static HeartbeatReporter getInstance() {
        if (instance == null) {
            instance = new HeartbeatReporter();
        }
        return instance;
    }


    public void sendEvent(Context context, HashMap<String, Object> params) {
        final String url = PropertiesUtil.getString(context, "config.properties", "HRDataCenterEventUrl");
        String gameName = ApkUtil.getModuleName(context);
        params.put("game", gameName);
        // An event_id mapped to null reads as "null", which is not empty, so it is kept; only a
        // missing or empty id is replaced by 18 random characters.
        if (!params.containsKey("event_id") || TextUtils.isEmpty("" + params.get("event_id"))) {
            params.put("event_id", CommonUtil.randomString(false, 18));
        }
        if (!TextUtils.isEmpty(com.data.store.SdkStorage.get("openid"))) {
            params.put("openid", com.data.store.SdkStorage.get("openid"));
        }
        // 游戏用户注册时间
        if (!TextUtils.isEmpty(com.data.store.SdkStorage.get("user_register_time"))) {
            params.put("user_register_time", com.data.store.SdkStorage.get("user_register_time"));
        }
        if (!TextUtils.isEmpty(hrsdk.getInstance().getGUID())) {
            params.put("guid", hrsdk.getInstance().getGUID());
        }
        String eventType = null;
        if (params.containsKey("event_type")) {
            // event_type must be a String when present; the cast throws otherwise.
            eventType = (String) params.get("event_type");
        }
        // For launch and active events any caller-supplied value and value2 are overwritten.
        if ("launch".equals(eventType) || "active".equals(eventType)) {
            // value 上报 是否有SIM卡, value2 上报 型号
            params.put("value", "" + (DeviceUtil.hasSimCard(context) ? 1 : 0));
            params.put("value2", DeviceUtil.getModel());
        }
        String channelId = com.data.store.SdkStorage.get("channel");
        // A channel saved in SdkStorage wins over the HRChannel manifest metadata.
        params.put("channel", TextUtils.isEmpty(channelId) ? MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel") : channelId);
        // appkey is signed over but removed again before the body is built.
        params.put("appkey", MetaUtil.getInstance().getMetaStrOfApplication(context, "HRDataCenterEventAppKey"));
        String[] mapKeys = params.keySet().toArray(new String[0]);
        Arrays.sort(mapKeys);
        //参数列表
        StringBuilder strBuf = new StringBuilder();
        for (String key : mapKeys) {
            String value = String.valueOf(params.get(key));
            // Keys containing trace_data are signed with escaped quotes undone: text {\"a\":1}
            // contributes {"a":1}.
            if (key.contains("trace_data")) {
                value = value.replace("\\\"", "\"");
            }
            strBuf.append(value);
        }
        params.remove("appkey");
        params.put("sign", MD5Util.getStrMD5(strBuf.toString()));
        String jsonStr = CommonUtil.mapToJson(params);
        // Sign and body are built before this check, so an empty URL still does all the
        // preparation but posts nothing.
        if (TextUtils.isEmpty(url)) {
            if (urlWarned) {
                urlWarned = false;
                KLog.e("======》" + "HRDataCenterEventUrl is empty：" + jsonStr);
            }
            return;
        }
        OkhttpNetwork.PostJsonStr(url, jsonStr, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //打印日志
                KLog.e(" onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                String result = response.body().string();
                // 回调信息
                try {
                    // Same handling as AdvEventReporter.parseResponse: every code ends with no
                    // action and only bad JSON prints a trace.
                    JSONObject jsObject = new JSONObject(result);
                    String code = jsObject.optString("code");
                    /*
                     * 操作成功
                     * 参数错误
                     * 签名错误
                     * 操作失败
                     * */
                    switch (code) {
                        case "操作成功":
                            break;
                        case "参数错误":
                            break;
                        case "签名错误":
                            break;
                        case "操作失败":
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //打印日志
                KLog.e("<--" + url + result);
            }
        });
    }
}
