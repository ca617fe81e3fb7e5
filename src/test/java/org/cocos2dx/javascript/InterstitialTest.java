/*
 * Drives the game's interstitial calls in AppActivity and checks what reaches the game's
 * JavaScript, the Tracking records and the backend. Each test starts from Shell.reset and a newly
 * launched game. The Robolectric main looper is stepped with Shell.idle, or the test waits with
 * Shell.awaitJs and Shell.awaitPost, which poll until the expected script or post turns up.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.anythink.core.api.StandInNetwork;
import com.reyun.tracking.sdk.Tracking;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Before
    public void setUp() throws Exception {
        // Nulls the managers' singletons and clears the recorded calls, so ad state from one test
        // cannot leak into the next test in the same JVM.
        Shell.reset();
    }

    @Test
    public void closedInterstitialGivesOneAndReloads() throws Exception {
        Shell.startGame();
        AppActivity.showInterstitial();
        // Idling runs the queued show, so the Tracking record and the ad dialog exist before they
        // are checked.
        Shell.idle();
        assertTrue(Tracking.calls.contains("setAdShow(csj,b_interstitial_15,1)"));
        // Dismissing the ad's dialog counts as closing the ad. The game must then get '1', and a
        // new ad must be loaded.
        ShadowDialog.getLatestDialog().dismiss();
        Shell.awaitJs("cc.AnysdkMgr.InterstitialCallback('1')");
        assertTrue(InterstitialAd.getInstance().mInterstitialAd.isAdReady());
        Shell.awaitPost("HRDataCenterEventUrl", "quan_ping");
    }

    @Test
    public void notReadyGivesZeroAtOnce() throws Exception {
        Shell.startGame();
        AppActivity.showInterstitial();
        // No idle runs between the two calls, so no reload can happen in between. The second call
        // therefore finds no ad ready and must answer '0' without waiting.
        AppActivity.showInterstitial();
        Shell.awaitJs("cc.AnysdkMgr.InterstitialCallback('0')");
    }

    @Test
    public void failedLoadGivesZeroAndRetries() throws Exception {
        Shell.startGame();
        AppActivity.showInterstitial();
        // The error is set after the first show, so only the explicit load below fails.
        StandInNetwork.nextLoadError = "no fill";
        InterstitialAd.getInstance().load();
        Shell.awaitJs("cc.AnysdkMgr.InterstitialCallback('0')");
        assertFalse(InterstitialAd.getInstance().mInterstitialAd.isAdReady());
        // Polls up to 200 times, 10 ms apart (about 2 s), and idles the looper on each pass until
        // the retry has loaded an ad.
        for (int i = 0; i < 200 && !InterstitialAd.getInstance().mInterstitialAd.isAdReady(); i++) {
            Thread.sleep(10);
            Shell.idle();
        }
        assertTrue(InterstitialAd.getInstance().mInterstitialAd.isAdReady());
    }

    @Test
    public void shownPictureInterstitialTellsTheGame() throws Exception {
        Shell.startGame();
        AppActivity.showInterstitialPic();
        Shell.awaitJs("cc.AnysdkMgr.InterstitialShowCallBack()");
        // A picture interstitial reports only through InterstitialShowCallBack. The plain
        // InterstitialCallback must not appear.
        assertFalse(Cocos2dxJavascriptJavaBridge.evaluated.toString().contains("InterstitialCallback"));
    }
}
