package com.pelbezo.hr.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelbezo.hr.HRSdkEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.api.WeChatManager;

/**
 * WeChat starts this screen, by its name under the package, with its answer to a login request.
 * The answer is reported as the authorize event that matches it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManager.getInstance().api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                HRSdkEvent.sendWXAuthorizeSuccessEvent(this);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                HRSdkEvent.sendWXAuthorizeFailEvent(this);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                HRSdkEvent.sendWXAuthorizeCancelEvent(this);
                break;
        }
    }
}
