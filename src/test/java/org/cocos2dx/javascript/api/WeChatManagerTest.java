/*
 * Tests WeChat login, share and token refresh as reached through AppActivity. WXAPIFactory records
 * each request in sent and answers auth with nextAuthErrCode. WeChat counts as installed only
 * after installWeChat has registered its package. Results are read from posts to the
 * SpecialEventURL setting and from the game's refreshTokenCb callback.
 */
package org.cocos2dx.javascript.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pelbezo.hr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Shell;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatManagerTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    /**
     * Registers a package named WXAPIFactory.WECHAT_PACKAGE with the shadow package manager, so
     * the app sees WeChat as installed.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void loginAsksForAuthAndReportsTheNewUsersClickAndWeChatsAnswer() throws Exception {
        installWeChat();
        AppActivity game = Shell.startGame();
        // Each answer code is paired by index with the explain text expected in the event posted
        // for it.
        int[] answers = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL};
        String[] explains = {"用户授权成功", "用户拒绝授权", "用户取消授权"};
        for (int i = 0; i < answers.length; i++) {
            WXAPIFactory.nextAuthErrCode = answers[i];
            AppActivity.wxLogin();
            // sent grows by one entry per login, so index i holds this round's auth request.
            SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sent.get(i);
            assertEquals("snsapi_userinfo", req.scope);
            Intent answer;
            // Skips other started activities until the answer intent addressed to WXEntryActivity
            // turns up.
            do {
                answer = shadowOf(game).getNextStartedActivity();
            } while (!answer.getComponent().getClassName().equals(WXEntryActivity.class.getName()));
            // Building WXEntryActivity from the answer intent handles the answer. The activity
            // must finish itself afterwards.
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
            JSONObject info = Shell.awaitPost("SpecialEventURL", explains[i]).getJSONObject("info");
            // The event may carry the value under time or under timestamp. Either way it must lie
            // between 0 and 2 inclusive.
            long elapsed = info.has("time") ? info.getLong("time") : info.getLong("timestamp");
            assertTrue(elapsed >= 0 && elapsed <= 2);
        }
        // Besides the per-answer posts, the click on login itself is also posted, with its own
        // explain text.
        JSONObject event = Shell.awaitPost("SpecialEventURL", "WXLoginCallBack");
        assertEquals("用户点击微信登录", event.getJSONObject("info").getString("explain"));
    }

    @Test
    public void loginWithoutWeChatToastsAndReportsIt() throws Exception {
        Shell.startGame();
        AppActivity.wxLogin();
        assertEquals("请先安装微信", Shell.toastText());
        JSONObject event = Shell.awaitPost("SpecialEventURL", "WXCallBack");
        assertEquals("微信未安装", event.getJSONObject("info").getString("explain"));
        // With WeChat missing, no request reaches WXAPIFactory at all.
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    @Test
    public void shareSendsTheInvitePage() {
        installWeChat();
        Shell.startGame();
        AppActivity.wxShare("a.b", "X1", "1");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals("http://a.b/?yqcode=X1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("HR", req.message.title);
        assertEquals("来和我一起玩吧！", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
        // The third argument "1" ends up as scene 1.
        assertEquals(1, req.scene);
    }

    @Test
    public void refreshTokenGivesTheNewTokensOrTheError() throws Exception {
        Shell.startGame();
        AppActivity.wxRefreshToken("rt_demo");
        JSONObject tokens = Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.refreshTokenCb("));
        assertEquals("o_demo_openid", tokens.getString("openid"));
        assertEquals("rt_demo", tokens.getString("refresh_token"));
        assertEquals(32, tokens.getString("access_token").length());
        // Clearing the recorded scripts makes the next awaitJs match the error answer rather than
        // the earlier tokens.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        AppActivity.wxRefreshToken("nope");
        JSONObject error = Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.refreshTokenCb("));
        // An unknown refresh token yields an object with errcode and msg instead of tokens.
        assertEquals("40030", error.getString("errcode"));
        assertEquals("invalid refresh_token", error.getString("msg"));
    }
}
