// Stand-in for the WeChat OpenSDK's WXAPIFactory (served only as an AAR). The api it makes finds
// WeChat by its package on this device, and hands each request that WeChat would take to the
// device's WeChat app, recorded in the order sent (there is no WeChat app on this host to open).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Requests that were handed to WeChat, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi(context.getApplicationContext(), appId);
    }

    private static final class LocalApi implements IWXAPI {
        private final Context context;
        private String appId;
        private boolean registered;

        LocalApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null && !appId.isEmpty()) {
                this.appId = appId;
            }
            registered = this.appId != null && !this.appId.isEmpty();
            return registered;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!registered || req == null || !req.checkArgs() || !isWXAppInstalled()) {
                return false;
            }
            synchronized (sent) {
                sent.add(req);
            }
            Log.i("WXAPI", appId + " -> " + WECHAT_PACKAGE + ": " + req.getClass().getSimpleName());
            return true;
        }
    }
}
