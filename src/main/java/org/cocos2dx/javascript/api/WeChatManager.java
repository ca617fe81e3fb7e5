/*
 * Connects the app to WeChat through its OpenSDK for login, web-page sharing and token refresh,
 * and reports refresh results to the game script. init() reads the app id and refresh endpoint
 * from config.properties and registers the app; it must run first, since login() and sharing check
 * api for null and refreshToken() builds its URL from the fields init() sets. login() and
 * shareWXWebPage() send a request only when WeChat is installed, and otherwise show a toast.
 * refreshToken() issues an asynchronous OkHttp GET whose response analysis() turns into a JSON
 * payload for cc.AnysdkMgr.refreshTokenCb.
 */
package org.cocos2dx.javascript.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelbezo.hr.HRSdkEvent;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.PropertiesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.cocos2dx.javascript.util.ResourceUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatManager {
    private final String TAG = "WeChatManager";
    private static volatile WeChatManager manager;
    public IWXAPI api;
    private String WxAppid;
    /**
     * Set only by init(), from the WxRefreshTokenUrl setting: the token refresh endpoint.
     */
    private String refreshTokenUrl;


    public static WeChatManager getInstance() {
        if (manager == null) {
            synchronized (WeChatManager.class){
                if (manager == null) {
                    manager = new WeChatManager();
                }
            }
        }
        return manager;
    }

    public void init(Activity activity){
        WxAppid = PropertiesUtil.getString(activity,"config.properties","WxAppid");
        refreshTokenUrl = PropertiesUtil.getString(activity,"config.properties","WxRefreshTokenUrl");
        api = WXAPIFactory.createWXAPI(activity, WxAppid, true);
        api.registerApp(WxAppid);
    }

    //微信登录
    public void login(Activity activity){
        // The login event is sent before the auth request; sendReq's boolean result is ignored, so
        // this method gives the caller no outcome.
        if (api !=null && api.isWXAppInstalled()){
            HRSdkEvent.sendLoginEvent(activity);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }else {
            CommonUtil.showToast("请先安装微信");
            HRSdkEvent.sendWXNotInstallEvent(activity);
        }
    }

    //分享网页到微信
    public void shareWXWebPage(Activity activity, String url, String yqcode, String scene){
        if (api !=null && api.isWXAppInstalled()){
            shareWebPage(api,activity,url,yqcode,scene);
        }else {
            CommonUtil.showToast("请先安装微信");
        }
    }

    private void shareWebPage(IWXAPI api, Context context, String url, String yqcode, String scene){
        WXWebpageObject mWeb = new WXWebpageObject();
        mWeb.webpageUrl = "http://"+url+"/?yqcode="+yqcode;
        WXMediaMessage msg = new WXMediaMessage(mWeb);
        String appName = ApkUtil.getAppName(context);
        String desc = PropertiesUtil.getString(context,"config.properties","ShareDescription");
        msg.title = appName;
        msg.description = desc;
        Resources res = context.getResources();
        // The launcher icon is looked up by name at run time, decoded, and PNG-compressed into the
        // thumbnail bytes.
        int icon = ResourceUtil.getIdentifier(context,"ic_launcher","mipmap");
        Bitmap bmp = BitmapFactory.decodeResource(res, icon);
        msg.thumbData = bmpToByteArray(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = getShareType(scene);
        api.sendReq(req);
    }

    private byte[] bmpToByteArray(Bitmap mbmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        mbmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String buildTransaction(String type){
        // Transaction ids are the type followed by the current time in milliseconds, such as
        // "webpage" plus the timestamp; a null type gives the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scene "0" maps to 0 and "1" to 1, the OpenSDK's session and timeline scenes; any other
     * string falls back to 0, and a null scene throws NullPointerException from the switch.
     */
    private int getShareType(String scene){
        int s = 0;
        switch (scene){
            case "0":
                s = 0;
                break;
            case "1":
                s = 1;
                break;
        }
        return s;
    }

    //更新accesstoken
    public void refreshToken(String refreshToken){
        String refreshUrl = refreshTokenUrl+"?appid="+
                WxAppid+"&grant_type=refresh_token"+"&refresh_token="+refreshToken;
        // the refresh token is a secret and is kept out of the log
        Log.i(TAG, "refreshUrl: "+refreshTokenUrl+"?appid="+WxAppid);
        OkHttpClient mClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(refreshUrl)
                .get()
                .build();

        final Call call = mClient.newCall(request);
        // enqueue runs the request on OkHttp's worker threads, so both callbacks, and analysis(),
        // run off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: "+e.getMessage() );
                // A network failure reports a fixed payload with errcode -1.
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.refreshTokenCb('{\"errcode\":\"-1\",\"msg\":\"network error\"}')");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                // string() reads the whole body and closes it.
                String responseStr = response.body().string();
                analysis(responseStr);
            }
        });
    }

    private void analysis(String data){
        try {
            JSONObject json = new JSONObject(data);
            // A response with errcode is forwarded as errcode and msg; otherwise access_token,
            // openid and refresh_token are all required, and a missing one throws JSONException,
            // which is only logged, so the script gets no callback.
            if (json.has("errcode")){
                String errCode = json.getString("errcode");
                String errMsg = json.getString("errmsg");
                JSONObject ob = new JSONObject();
                ob.put("errcode",errCode);
                ob.put("msg",errMsg);
                // escaped so the server text cannot break out of the JS string literal
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.refreshTokenCb('"+ob.toString().replace("\\","\\\\").replace("'","\\'")+"')");
            }else {
                String access_token = json.getString("access_token");
                String openid = json.getString("openid");
                String refresh_token = json.getString("refresh_token");
                JSONObject ob = new JSONObject();
                ob.put("access_token",access_token);
                ob.put("openid",openid);
                ob.put("refresh_token",refresh_token);
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.refreshTokenCb('"+ob.toString().replace("\\","\\\\").replace("'","\\'")+"')");
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException: "+e.getMessage());
        }

    }
}
