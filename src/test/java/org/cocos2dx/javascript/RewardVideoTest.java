/*
 * Exercises the reward-video path from AppActivity.showRewardVideo to the game's RewardCallback.
 * The callback's JSON argument carries code (1 when rewarded, -1 on failure), key, eCpm, transId
 * and clickCount. The test rebuilds the expected key from the string passed in and the MD5 of the
 * signing certificate that Shell.signWith installs. Play time is advanced on the main looper
 * rather than waited out in real time.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.StandInNetwork;
import com.reyun.tracking.sdk.Tracking;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    @Test
    public void watchedVideoRewardsTheGameWithTheSaltedKey() throws Exception {
        AppActivity.userid = "u7";
        Shell.startGame();
        // The returned salt is the MD5 hex of these certificate bytes. It is installed before the
        // video is shown, so the key is built with it.
        String salt = Shell.signWith(new byte[]{1, 2, 3});

        AppActivity.showRewardVideo("abc");
        Shell.idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Advancing the looper clock by the play length lets the video finish and the reward fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInNetwork.PLAY_MS));

        JSONObject result = Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.RewardCallback("));
        assertEquals(1, result.getInt("code"));
        // Expected key is md5hex(md5hex("abc") + salt): two 32-character hex strings are joined
        // into 64 characters and hashed again.
        assertEquals(Shell.md5((Shell.md5("abc".getBytes()) + salt).getBytes()), result.getString("key"));
        assertEquals("10.0", result.getString("eCpm"));
        assertTrue(result.getString("transId").startsWith("b_reward_video_"));
        assertEquals(1, result.getInt("clickCount"));
        assertTrue(Tracking.calls.contains("setAdShow(csj,b_reward_video_15,1)"));
        assertTrue(Tracking.calls.contains("setAdClick(csj,b_reward_video_15)"));
        // The user id set before the game starts must reach the ad's localExtra under user_id.
        assertEquals("u7", RewardVideo.getInstance().mRewardVideoAd.localExtra.get("user_id"));
        Shell.awaitPost("PostDataUrl", result.getString("transId"));
        Shell.awaitPost("HRDataCenterEventUrl", "watch_ad");
    }

    @Test
    public void notReadyGivesMinusOneAtOnceAndTheLoadingToastWhenTheGameAsksOnItsThread() throws Exception {
        StandInNetwork.nextLoadError = "no fill";
        AppActivity game = Shell.startGame();
        // The call is made on the game's GL thread, the way the game asks. That must yield -1 at
        // once together with the loading toast.
        game.runOnGLThread(() -> AppActivity.showRewardVideo("abc"));
        assertEquals(-1, Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.RewardCallback(")).getInt("code"));
        assertEquals("广告正在加载中~", Shell.toastText());
        Shell.idle();
        // The load error applies only to the failed load. After idling, a later load has filled
        // the slot.
        assertTrue(RewardVideo.getInstance().mRewardVideoAd.isAdReady());
    }

    @Test
    public void playFailureGivesMinusOneAndTheNetworkToast() throws Exception {
        Shell.startGame();
        // Set after start, so an ad is loaded but its playback fails. That gives -1 and the
        // network toast.
        StandInNetwork.nextPlayFails = true;
        AppActivity.showRewardVideo("abc");
        JSONObject result = Shell.jsArgument(Shell.awaitJs("cc.AnysdkMgr.RewardCallback("));
        assertEquals(-1, result.getInt("code"));
        assertEquals("网络异常，请检查网络", Shell.toastText());
    }
}
