/*
 * Tests the promotion pages. Promotion.dailyBonus and shareBonus start WebActivity with an Intent
 * whose action, userId and uuid extras are read back, and the test then builds that activity
 * itself from the same Intent. The page loads a URL built from the SDK config and the user, and
 * registers itself as the JavaScript interface android. It reports open, each action and close
 * through both the caller's listener and the events logged by ReportHandler. Bridge calls are
 * checked to work only while the SDK's own page is loaded, and page load errors are checked to be
 * reported.
 */
package com.pelridex.union.sdk.promo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelridex.union.sdk.Promotion;
import com.pelridex.union.sdk.R;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionSdkTestSupport;
import com.pelridex.union.sdk.util.SdkUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.wannuo.PluginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Listener callbacks in arrival order, each with its arguments rendered as text.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The resumed PluginActivity from which the promotion pages are started.
     */
    private ActivityController<PluginActivity> host;

    @Before
    public void setUp() throws Exception {
        UnionSdkTestSupport.initialized();
        host = Robolectric.buildActivity(PluginActivity.class).setup();
    }

    @Test
    public void dailyBonusOpensTheSignedPageAndItsBridgeRewardsAndCloses() throws Exception {
        // Moves the main looper clock forward seven seconds. The page URL below is expected to
        // carry time=7, which also enters the signature.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        UnionAdSdk.getPromotion().dailyBonus(host.get(), "u1", new Promotion.BonusListener() {
            @Override
            public void onReward(double amount, String rewardName, boolean isVerified, String errMsg) {
                calls.add("reward " + amount + " " + rewardName + " " + isVerified + " " + errMsg);
            }

            @Override
            public void onPageShow(String errMsg) {
                calls.add("show " + errMsg);
            }

            @Override
            public void onPageClose(String errMsg) {
                calls.add("close " + errMsg);
            }
        });
        host.pause();
        // Robolectric records the Intent instead of starting the activity, so the test takes it
        // and builds WebActivity from it.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(6001, intent.getIntExtra("action", 0));
        assertEquals("u1", intent.getStringExtra("userId"));
        // This uuid later comes back as the errMsg argument of onPageShow and onPageClose.
        String uuid = intent.getStringExtra("uuid");

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity page = controller.get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_action_bar).getVisibility());
        assertEquals("每日签到", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
        WebView web = page.findViewById(R.id.promo_webview);
        String id = SdkUtils.getAndroidId(page);
        // The sign is the MD5 of the app id, the user id, the android id twice and the time,
        // concatenated and UTF-8 encoded. BigInteger(1, ...) reads the digest as positive, and
        // %032x keeps leading zeros, always giving 32 hex digits.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("app1u1" + id + id + "7").getBytes("UTF-8"))));
        assertEquals("http://127.0.0.1:18765/promo/sign/index.html#/?appid=app1&appversion=1.2.0&userid=u1&deviceid=" + id
                + "&oaid=&androidid=" + id + "&time=7&channel=ch1&sdkversion=1.9.1&sign=" + sign, shadowOf(web).getLastLoadedUrl());

        // The bridge object is the activity itself, so its bridge methods can be called straight
        // from the test.
        WebActivity js = (WebActivity) shadowOf(web).getJavascriptInterface("android");
        assertTrue(js.isNetworkAvailable());
        // The flag 1 reaches the listener as isVerified true.
        js.onDailyBonus(0.5, "coin", 1, "");
        page.findViewById(R.id.action_bar_back).performClick();
        assertTrue(page.isFinishing());
        // After destroy, close has been reported and the stored daily bonus listener cleared, as
        // the asserts below expect.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("show " + uuid, "reward 0.5 coin true ", "close " + uuid), calls);
        assertNull(PromoCallbacks.dailyBonusListener);
        assertEquals(Arrays.asList("promo_web_open", "promo_daily_bonus", "promo_web_close"), eventNames());
    }

    @Test
    public void shareBonusOpensTheSharePageAndSharesToWeChat() throws Exception {
        UnionAdSdk.getPromotion().shareBonus(host.get(), "ch9", "u2", new Promotion.ShareListener() {
            @Override
            public void onShare(String channel, String errMsg) {
                calls.add("share " + channel + " " + errMsg);
            }

            @Override
            public void onPageShow(String errMsg) {
                calls.add("show " + errMsg);
            }

            @Override
            public void onPageClose(String errMsg) {
                calls.add("close " + errMsg);
            }
        });
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(6002, intent.getIntExtra("action", 0));
        String uuid = intent.getStringExtra("uuid");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity page = controller.get();
        // Unlike the daily bonus page, the share page hides the action bar, so js.back() is used
        // to close it below.
        assertEquals(View.GONE, page.findViewById(R.id.rl_action_bar).getVisibility());
        WebView web = page.findViewById(R.id.promo_webview);
        assertEquals("http://127.0.0.1:18765/promo/share/index.html?appid=app1&userid=u2&channel=ch9&sdkversion=1.9.1",
                shadowOf(web).getLastLoadedUrl());

        WebActivity js = (WebActivity) shadowOf(web).getJavascriptInterface("android");
        String json = "{\"curl1\":\"http://127.0.0.1:18765/s?u=u2\",\"title\":\"T\",\"des\":\"D\",\"pic\":\"\"}";
        // With no WeChat package installed, the share only shows a toast. The share runs off the
        // main thread, so waitFor polls for it.
        js.shareWxTimeline(json);
        waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo weChat = new PackageInfo();
        // Installs WECHAT_PACKAGE through the shadow package manager so the next share finds
        // WeChat. sent is cleared so only that share's request is read.
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WXAPIFactory.sent.clear();
        js.shareWxSession(json);
        waitFor(() -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        // Scene 0 matches shareWxSession, and curl1, title and des in the JSON become the webpage
        // URL, title and description.
        assertEquals(0, req.scene);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        assertEquals("http://127.0.0.1:18765/s?u=u2", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);

        js.back();
        controller.pause().stop().destroy();
        // onShare and the promo_share_bonus event each come twice, so the first attempt without
        // WeChat is also reported as a share.
        assertEquals(Arrays.asList("show " + uuid, "share " + uuid + " " + json, "share " + uuid + " " + json, "close " + uuid), calls);
        assertEquals(Arrays.asList("promo_web_open", "promo_share_bonus", "promo_share_bonus", "promo_web_close"), eventNames());
    }

    @Test
    public void pagesOutsideTheSdksOwnGetNoBridge() {
        UnionAdSdk.getPromotion().shareBonus(host.get(), "ch9", "u4", null);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // The same Intent with a url extra pointing elsewhere; its bridge back() leaves the
        // activity open.
        WebActivity other = Robolectric.buildActivity(WebActivity.class, new Intent(intent).putExtra("url", "http://example.com/")).setup().get();
        ((WebActivity) shadowOf((WebView) other.findViewById(R.id.promo_webview)).getJavascriptInterface("android")).back();
        assertFalse(other.isFinishing());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.promo_webview);
        WebActivity js = (WebActivity) shadowOf(web).getJavascriptInterface("android");
        String own = shadowOf(web).getLastLoadedUrl();
        // onPageStarted with a foreign URL disables the bridge, and starting the SDK's own URL
        // again restores it, so only the second back() finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://example.com/next", null);
        js.back();
        assertFalse(page.isFinishing());
        shadowOf(web).getWebViewClient().onPageStarted(web, own, null);
        js.back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageLoadErrorIsReported() {
        UnionAdSdk.getPromotion().dailyBonus(host.get(), "u3", null);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(host.get()).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.promo_webview);
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:18765/promo/sign/index.html");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // Index 1 is used because the page's promo_web_open event comes first; the error event
        // carries code, url and user_id.
        String error = UnionSdkTestSupport.events().get(1);
        assertTrue(error, error.startsWith("promo_web_error") && error.contains("code=-2")
                && error.contains("url=http://127.0.0.1:18765/promo/sign/index.html") && error.contains("user_id=u3"));
    }

    private static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (String event : UnionSdkTestSupport.events()) {
            // Event lines read as a name, a space, then fields, as in app_install {package=...}.
            // The name is the text before the first space, and a line without a space would make
            // substring throw.
            names.add(event.substring(0, event.indexOf(' ')));
        }
        return names;
    }

    /** Runs the main looper until the condition holds; the share runs on its own thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs at most 500 rounds of idling plus a 10 ms sleep, about five seconds. The condition
        // is then asserted once more, so running out of rounds fails the test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
