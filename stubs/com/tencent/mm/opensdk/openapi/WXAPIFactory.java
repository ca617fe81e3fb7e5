// Stand-in for the WeChat OpenSDK's WXAPIFactory (served only as an AAR). The api it makes finds
// WeChat by its package on this device, and hands each request that WeChat would take to the
// device's WeChat app, recorded in the order sent (there is no WeChat app on this host to open).
// WeChat answers a login request the way it does on a device: it starts <package>.wxapi.WXEntryActivity
// with its answer, whose code is nextAuthErrCode; handleIntent hands that answer to the app's handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Requests that were handed to WeChat, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<>();
    /** The code of WeChat's next answer to a login request (the user's choice there). */
    public static int nextAuthErrCode = BaseResp.ErrCode.ERR_OK;
    private static final String AUTH_ERR_CODE = "wxapi_auth_err_code";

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
            if (req instanceof SendAuth.Req) {
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(AUTH_ERR_CODE, nextAuthErrCode)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(AUTH_ERR_CODE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(AUTH_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
