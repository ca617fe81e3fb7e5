/*
 * Reports ad events to one record endpoint in three forms that sign alike: parameter values are
 * joined in ascending key-name order, hashed with MD5, and sent as "sign" in a JSON body posted
 * with a callback. reportEvent and reportActive sign a separately built parameter map but post a
 * smaller hand-built JSON object, while reportEventMap fills the caller's map in place and posts
 * that same map. Each reply body goes to parseResponse and is then logged with the URL.
 */
package ads.sdk.core.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brasaren.api.HRApplication;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MD5Util;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvEventReporter {

    /**
     * The advertisement host's record URL: config.properties AdvHostUrl + /advertisement/addRecord.
     */
    public static String addRecordUrl() {
        // The base is read through the application-wide context on every call, so the caller's
        // context plays no part in the URL.
        return PropertiesUtil.getString(HRApplication.Application, "config.properties", "AdvHostUrl") + "/advertisement/addRecord";
    }

    public static void parseResponse(String jsonData) {
        try {
            JSONObject jsObject = new JSONObject(jsonData);
            // optString gives "" when code is absent, so a missing field falls to default instead
            // of failing the switch.
            String code = jsObject.optString("code");
            /**
             * 操作成功
             * 参数错误
             * 签名错误
             * 操作失败
             */
            switch (code) {
                // Each known result message, like an unknown one, ends with no action; the only
                // output here is the stack trace for malformed JSON.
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
    }

    /*
     * 上报事件
     * */
    public static void reportEvent(Context context, String productId, String advId, String planId, int event, String name) {
        final String urlApiHost = addRecordUrl();
        if (context == null) {
            HRLogUtil.e("context不能为空!!!");
            return;
        }
        // The app key from manifest metadata goes into the signature only; it is never put in the
        // JSON posted below.
        String key = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRAppKey");
        //请求参数
        ArrayList<String> paramKeys = new AdvParamKeys(context);
        HashMap<String, Object> paramMap = new RequestParams(context, productId, advId, key, planId, event, name);
        //参数列表
        StringBuilder sb = new StringBuilder();
        // Natural String order is case-sensitive, giving advId, appkey, event, guid, imei when
        // present, name, planId, productId, userId; adding a key shifts where its value falls in
        // the signed text.
        Collections.sort(paramKeys);
        for (int i = 0; i < paramKeys.size(); i++) {
            // StringBuilder.append(Object) writes "null" for a missing or null value, so every
            // listed key still adds a token.
            sb.append(paramMap.get(paramKeys.get(i)));
        }
        //md5签名
        String sign = MD5Util.getStrMD5(sb.toString());

        JSONObject jsonObj = new JSONObject();
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hrsdk", 0);
            // 0 is sent when the hrsdk preferences hold no userId.
            jsonObj.put("userId", sharedPreferences.getInt("userId", 0));

            // imei is sent only when available, the same condition under which AdvParamKeys adds
            // it to the signed keys.
            if (DeviceUtil.getImei(context) != null) {
                jsonObj.put("imei", DeviceUtil.getImei(context));
            }
            jsonObj.put("productId", productId);
            jsonObj.put("advId", advId);
            jsonObj.put("planId", planId);
            jsonObj.put("event", event);
            jsonObj.put("sign", sign);
            jsonObj.put("name", name);
            jsonObj.put("guid", hrsdk.getInstance().getGUID());
        } catch (JSONException e) {
            // A JSON error is only printed; whatever was put so far is still posted.
            e.printStackTrace();
        }
        OkhttpNetwork.PostJsonStr(urlApiHost, jsonObj.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HRLogUtil.e("AdvEvent onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                // string() reads the whole body and can be consumed once, so the same text serves
                // parsing and logging.
                String result = response.body().string();
                //回调信息
                AdvEventReporter.parseResponse(result);
                //打印日志
                KLog.e("<--" + urlApiHost + result);
            }
        });
    }

    //上报事件
    public static void reportEventMap(Context context, HashMap<String, Object> paramMap) {
        final String urlApiHost = addRecordUrl();
        if (context == null) {
            HRLogUtil.e("context不能为空!!!");
            return;
        }
        // The caller's map is changed: imei, game, guid, userId and appkey are added or
        // overwritten before signing, and sign afterwards.
        if (DeviceUtil.getImei(context) != null) {
            paramMap.put("imei", DeviceUtil.getImei(context));
        }
        paramMap.put("game", ApkUtil.getModuleName(context));
        paramMap.put("guid", hrsdk.getInstance().getGUID());
        SharedPreferences sharedPreferences = context.getSharedPreferences("hrsdk", 0);
        paramMap.put("userId", sharedPreferences.getInt("userId", 0));
        paramMap.put("appkey", MetaUtil.getInstance().getMetaStrOfApplication(context, "HRAppKey"));
        //请求参数
        String[] mapKeys = paramMap.keySet().toArray(new String[0]);
        Arrays.sort(mapKeys);
        //参数列表
        StringBuilder sb = new StringBuilder();
        for (String key : mapKeys) {
            sb.append(paramMap.get(key));
        }
        //md5签名
        KLog.e(sb.toString());
        String sign = MD5Util.getStrMD5(sb.toString());
        KLog.e(sign);
        // Added after hashing, so sign is not part of its own input; a sign entry already present
        // would be hashed and then replaced.
        paramMap.put("sign", sign);
        //上报
        OkhttpNetwork.PostJsonStr(urlApiHost, CommonUtil.mapToJson(paramMap), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HRLogUtil.e("AdvEvent onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                String result = response.body().string();
                //回调信息
                AdvEventReporter.parseResponse(result);
                //打印日志
                KLog.e("<--" + urlApiHost + result);
            }
        });
    }

    /*
     * 上报事件 3
     * */
    public static void reportActive(Context context) {
        String urlApiHost = addRecordUrl();
        String key = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRAppKey");
        String guid = hrsdk.getInstance().getGUID();
        String channel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel");
        // Nothing is sent without both a GUID and a channel code.
        if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(channel)) {
            return;
        }
        //请求参数
        ArrayList<String> paramKeys = new ReportParamKeys();
        // Event 3 with the channel as code; sorted keys are appkey, code, event, guid, so sign =
        // md5(appkey + channel + "3" + guid).
        HashMap<String, Object> paramMap = new ReportParams(key, 3, channel, guid);
        //参数列表
        StringBuilder sb = new StringBuilder();
        Collections.sort(paramKeys);
        for (int i = 0; i < paramKeys.size(); i++) {
            sb.append(paramMap.get(paramKeys.get(i)));
        }
        //md5签名
        String sign = MD5Util.getStrMD5(sb.toString());

        JSONObject jsonObj = new JSONObject();
        try {
            // Carries the same event, guid and channel that were signed; the app key stays out of
            // the body.
            jsonObj.put("event", 3);
            jsonObj.put("sign", sign);
            jsonObj.put("guid", guid);
            jsonObj.put("code", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpNetwork.PostJsonStr(urlApiHost, jsonObj.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HRLogUtil.e("AdvEvent onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                String result = response.body().string();
                //回调信息
                AdvEventReporter.parseResponse(result);
                //打印日志
                KLog.e("<--" + urlApiHost + result);
            }
        });
    }
}
