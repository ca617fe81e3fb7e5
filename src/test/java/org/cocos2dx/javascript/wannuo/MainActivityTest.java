/*
 * Exercises the MainActivity demo and the static ad helpers the game calls. It covers checks on
 * typed sizes, banners placed in MainActivity.container, reward and interstitial callbacks to the
 * game's JavaScript, and the daily-bonus web page. StubAdNetwork.next steers the outcome of each
 * ad request. MainActivity keeps its state in static fields, so setUp resets them before building
 * a new demo activity, along with Shell.reset and a fresh union SDK.
 */
package org.cocos2dx.javascript.wannuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.network.StubAdNetwork;
import com.pelridex.union.sdk.promo.WebActivity;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Shell;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity demo;

    @Before
    public void setUp() throws Exception {
        Shell.reset();
        // The union SDK persists across tests in the same JVM, so it is reset to the state app
        // start would leave it in.
        Shell.freshUnionSdk();
        // Every request fills unless a test sets another outcome.
        StubAdNetwork.next = StubAdNetwork.Outcome.FILL;
        MainActivity.container = null;
        MainActivity.bannerAd = null;
        MainActivity.unionRewardVideoAd = null;
        MainActivity.first = true;
        MainActivity.clickCount = 0;
        MainActivity.loadRetries = 0;
        demo = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Puts text into the EditText with this id, as typing would.
     */
    private void type(int field, String text) {
        ((EditText) demo.findViewById(field)).setText(text);
    }

    @Test
    public void demoShowsItsVersionAndChecksWhatIsTyped() {
        assertEquals("SDK版本：" + UnionAdSdk.getVersionName(),
                ((TextView) demo.findViewById(R.id.tv_sdk_version)).getText().toString());
        demo.findViewById(R.id.btn_main_feed).performClick();
        assertEquals("此版本暂不支持信息流广告", ShadowToast.getTextOfLatestToast());
        // "600x90" uses x instead of *, so parsing fails; the next test shows that "600*90" is
        // accepted.
        type(R.id.et_main_banner, "600x90");
        demo.findViewById(R.id.btn_main_banner).performClick();
        assertEquals("Banner尺寸解析错误", ShadowToast.getTextOfLatestToast());
        // A size with nothing after * fails as well.
        type(R.id.et_main_dialog, "300*");
        demo.findViewById(R.id.btn_main_dialog).performClick();
        assertEquals("插屏尺寸解析错误", ShadowToast.getTextOfLatestToast());
        // These buttons only start activities. getNextStartedActivity returns them in the order
        // they were started.
        demo.findViewById(R.id.btn_main_splash).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        demo.findViewById(R.id.btn_main_plugin).performClick();
        assertEquals(PluginActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedBannerSizeShowsABannerAtTheBottomUntilHidden() {
        type(R.id.et_main_banner, "600*90");
        demo.findViewById(R.id.btn_main_banner).performClick();
        Shell.idle();
        ViewGroup banner = MainActivity.container;
        // The banner container's parent is placed at the bottom through its FrameLayout gravity.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        assertTrue(Shell.texts(banner).get(0).endsWith(" banner"));
        // Hiding sets the container to GONE rather than removing it.
        MainActivity.hideBanner(demo);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aBannerOpenedOnALaterScreenShowsThere() {
        // A banner opened on a first screen that is then destroyed must not stay there: opening it
        // again on demo puts the container under demo's decor view.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.openBannerAd(first.get(), "", 600, 90);
        Shell.idle();
        first.pause().stop().destroy();
        MainActivity.openBannerAd(demo, "", 600, 90);
        Shell.idle();
        assertSame(demo.getWindow().getDecorView(), MainActivity.container.getRootView());
        assertTrue(Shell.texts(MainActivity.container).get(0).endsWith(" banner"));
    }

    @Test
    public void aRewardSlotThatKeepsFailingStopsReloading() {
        Shell.idle();
        StubAdNetwork.next = StubAdNetwork.Outcome.NO_FILL;
        MainActivity.openRewardVideoAd(demo, "", 1);
        // Runs at most 20 main-looper tasks one at a time and sets NO_FILL again before each. The
        // looper must go idle within them, which shows that the failing slot stops scheduling
        // reloads.
        for (int i = 0; i < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            StubAdNetwork.next = StubAdNetwork.Outcome.NO_FILL;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void dailyBonusOpensThePageForTheTypedIdAndToastsTheReward() throws Exception {
        // The typed id reaches the web page as the userId extra.
        type(R.id.et_main_daily_bonus, "u9");
        demo.findViewById(R.id.btn_main_daily_bonus).performClick();
        Intent page = shadowOf(demo).getNextStartedActivity();
        assertEquals("u9", page.getStringExtra("userId"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        android.webkit.WebView view = web.findViewById(com.pelridex.union.sdk.R.id.promo_webview);
        ((WebActivity) shadowOf(view).getJavascriptInterface("android")).onDailyBonus(0.5, "coin", 1, "");
        assertEquals("0.5 coin true ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameInterstitialGivesOneOnCloseAndZeroOnError() throws Exception {
        AppActivity game = Shell.startGame();
        MainActivity.openInterstitialAd(game, "", -1, -1, 1);
        Shell.idle();
        // Dismissing the ad dialog counts as closing the ad and must answer '1'.
        ShadowDialog.getLatestDialog().dismiss();
        Shell.awaitJs("cc.AnysdkMgr.InterstitialCallback('1')");
        // With no fill, the next request must answer '0'.
        StubAdNetwork.next = StubAdNetwork.Outcome.NO_FILL;
        MainActivity.openInterstitialAd(game, "", -1, -1, 1);
        Shell.awaitJs("cc.AnysdkMgr.InterstitialCallback('0')");
    }

    @Test
    public void gameRewardVideoGivesOneZeroOrMinusOne() throws Exception {
        AppActivity game = Shell.startGame();
        String salt = Shell.signWith(new byte[]{4, 5});
        // The first show finds no ad ready and answers -1. Its key is still md5hex(md5hex("k1") +
        // salt).
        MainActivity.showRewardVideoAd(game, "k1");
        JSONObject none = Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.RewardCallback("));
        assertEquals(-1, none.getInt("code"));
        assertEquals(Shell.md5((Shell.md5("k1".getBytes()) + salt).getBytes()), none.getString("key"));

        Shell.idle();
        // Idling lets a load finish. Clearing the recorded scripts keeps awaitJs from matching the
        // earlier -1 answer.
        org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.clear();
        MainActivity.showRewardVideoAd(game, "k2");
        // Advancing by StubAdNetwork.PLAY_MILLIS plays the video to its end, which earns code 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StubAdNetwork.PLAY_MILLIS));
        JSONObject rewarded = Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.RewardCallback("));
        assertEquals(1, rewarded.getInt("code"));
        assertEquals("100.0", rewarded.getString("eCpm"));
        Shell.awaitPost("HRDataCenterEventUrl", "ji_li");

        Shell.idle();
        org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evaluated.clear();
        MainActivity.showRewardVideoAd(game, "k3");
        ViewGroup player = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Clicking the player's second child before the play time has passed ends the video
        // without a reward, so the code is 0.
        player.getChildAt(1).performClick();
        assertEquals(0, Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.RewardCallback(")).getInt("code"));
    }
}
