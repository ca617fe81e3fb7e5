/*
 * Calls the TrackIO entry points from a separate thread, the way the game's script does. It checks
 * the exact sequence of calls that Tracking records. It also checks that login stores the user id
 * both in AppActivity.userid and as an int in the hrsdk shared preferences.
 */
package org.cocos2dx.javascript.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Shell;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    @Test
    public void gameCallsReachTheTrackerAndTheUserIdIsStored() throws Exception {
        AppActivity game = Shell.startGame();
        // A plain thread plays the part of the script thread, so the calls do not run on the main
        // looper.
        Thread jsThread = new Thread(() -> {
            TrackIO.register("12345");
            TrackIO.login("678");
            TrackIO.setEvent("level_up");
            TrackIO.setAdShow("csj", "src1", "1");
            TrackIO.setAdClick("csj", "src1");
            TrackIO.exitSdk();
        });
        jsThread.start();
        jsThread.join();
        Shell.idle();
        // The first two entries come from setting up the tracker. Comparing the whole list fixes
        // their order and shows that nothing else was called.
        assertEquals(Arrays.asList("initWithKeyAndChannelId(shell_track_appkey,_default_)", "setDebugMode(false)",
                "setRegisterWithAccountID(12345)", "setLoginSuccessBusiness(678)", "setEvent(level_up)",
                "setAdShow(csj,src1,1)", "setAdClick(csj,src1)", "exitSdk()"), Tracking.calls);
        assertEquals("678", AppActivity.userid);
        // The login id "678" is stored as the int 678. 0 is only the default read back when
        // nothing was stored.
        assertEquals(678, game.getSharedPreferences("hrsdk", Context.MODE_PRIVATE).getInt("userId", 0));
    }
}
