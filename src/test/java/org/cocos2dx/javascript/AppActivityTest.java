/*
 * Checks what launching AppActivity through Shell sets up: the static appActivity and
 * LaunchTimestamp, the isNew flag and the ad container. It also covers the hrsdk, tracking and
 * WeChat setups, the preloaded ads and the splash screen the game starts. The other tests call
 * AppActivity's static reporting and update methods and wait through Shell for the resulting post
 * or JavaScript call. setUp resets Shell before every test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brasaren.api.hrsdk;
import com.pelbezo.hr.R;
import com.pelbezo.hr.SplashAdShowActivity;
import com.reyun.tracking.sdk.Tracking;

import org.cocos2dx.javascript.api.WeChatManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    @Test
    public void gameScreenStartsEverything() {
        // LaunchTimestamp is in seconds, so now is divided by 1000, and a gap of up to two seconds
        // is allowed.
        long now = System.currentTimeMillis() / 1000;
        AppActivity game = Shell.startGame();
        assertSame(game, AppActivity.appActivity);
        assertTrue(Math.abs(AppActivity.LaunchTimestamp - now) <= 2);
        assertTrue(AppActivity.isNew);
        assertNotNull(game.findViewById(R.id.ad_container));
        assertTrue(hrsdk.getInstance().IsInit());
        assertTrue(Tracking.calls.contains("initWithKeyAndChannelId(shell_track_appkey,_default_)"));
        assertNotNull(WeChatManager.getInstance().api);
        assertTrue(RewardVideo.getInstance().mRewardVideoAd.isAdReady());
        assertTrue(InterstitialAd.getInstance().mInterstitialAd.isAdReady());
        assertTrue(InterstitialPic.getInstance().mInterstitialAd.isAdReady());
        // The game screen starts the splash screen, which Robolectric records as the next started
        // activity.
        assertEquals(SplashAdShowActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheFirstLaunchIsNew() {
        // The first game screen is finished before the second starts, and isNew is expected false
        // on the second launch.
        Shell.startGame().finish();
        Shell.startGame();
        assertFalse(AppActivity.isNew);
    }

    @Test
    public void adEventReachesTheDataCentreWithItsInfoIntact() throws Exception {
        Shell.startGame();
        String info = "{\"id\":\"s1\",\"network_firm_id\":15}";
        AppActivity.sendHRDataCenterEvent_ad("cha_ping", "show_ad", "10.0", "15", info);
        JSONObject event = Shell.awaitPost("HRDataCenterEventUrl", "cha_ping");
        assertEquals("show_ad", event.getString("value"));
        assertEquals("10.0", event.getString("value2"));
        assertEquals("15", event.getString("value3"));
        // The info JSON is compared as an exact string, so it must pass through as trace_data
        // unchanged.
        assertEquals(info, event.getString("trace_data"));
    }

    @Test
    public void postDataPostsTheImpression() throws Exception {
        Shell.startGame();
        AppActivity.postData("{\"deviceId\":\"d1\",\"id\":\"s2\"}");
        assertEquals("d1", Shell.awaitPost("PostDataUrl", "s2").getString("deviceId"));
    }

    @Test
    public void gamesUpdateCheckTellsItOfTheNewerVersion() throws Exception {
        Shell.startGame();
        AppActivity.checkUpdate();
        Shell.awaitJs("cc.AnysdkMgr.forceUpdateCallBack('0')");
    }
}
