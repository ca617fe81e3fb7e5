/*
 * Sends a web page link to WeChat through its open SDK, with a title, a description and an
 * optional thumbnail, using the WeChat app id from SdkEnvironment. When WeChat is not installed,
 * it only shows a toast and returns.
 */
package com.pelridex.union.sdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelridex.union.sdk.common.SdkEnvironment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享网页到微信，可在任意线程调用。
 */
public class WxShareHelper {
    /** 微信缩略图的边长（像素） */
    private static final int THUMB_SIZE = 120;

    /**
     * @param scene 0 会话，1 朋友圈
     */
    public static void shareWebPage(final Activity activity, int scene, String title, String description, String webPageUrl, Bitmap thumb) {
        String appId = SdkEnvironment.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            // Toasts need a looper thread, so the message is posted to the main thread; this is
            // what allows the method to be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (null != thumb) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The thumbnail is scaled to 120 by 120 regardless of its aspect ratio and stored as
            // JPEG at quality 85.
            Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction tag differ between calls, e.g.
        // webpage followed by the millisecond count.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
