/*
 * Starts the game activity through Shell and checks AppActivity's static helpers and the
 * HRSdkEvent bridge. Shell.reset runs before each test. The notch height is the status bar's
 * height only for a listed model. The storage marker checks hold only while external storage is
 * mounted. A JS call made before the game screen exists is dropped. The play-time and SDK events
 * reach the server with the channel that is set at the time of each call.
 */
package com.pelbezo.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.brasaren.api.hrsdk;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Shell;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HRSdkEventTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    @Test
    public void notchHeightIsTheStatusBarOnAListedHolePunchModelOnly() {
        Activity activity = Shell.startGame();
        // Reads the platform's status_bar_height dimension by name, the value expected as the
        // notch height.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        // "sm-g9730" must give the status bar height and "Pixel 8" must give 0.
        ShadowBuild.setModel("sm-g9730");
        assertEquals(statusBar, AppActivity.getNotchHeight());
        ShadowBuild.setModel("Pixel 8");
        assertEquals(0, AppActivity.getNotchHeight());
    }

    @Test
    public void markerFilesCountOnlyOnMountedStorage() throws Exception {
        Activity activity = Shell.startGame();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        assertFalse(AppActivity.hasFile());
        // Both markers are made: a file named after the package plus ".qingjie123", and a
        // directory named after the package. Unmounting the storage makes both checks false while
        // the files still exist.
        assertTrue(new File(root, activity.getPackageName() + ".qingjie123").createNewFile());
        assertTrue(new File(root, activity.getPackageName()).mkdirs());
        assertTrue(AppActivity.hasFile());
        assertTrue(AppActivity.hasUUIDFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(AppActivity.hasFile());
        assertFalse(AppActivity.hasUUIDFile());
    }

    @Test
    public void jsCallsNeedTheGameScreen() throws Exception {
        // Made before the game starts, so it must never be evaluated, not even after the start.
        HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.lost()");
        Shell.startGame();
        HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.kept()");
        // By the time the later call has run, the earlier one would have run too if it had been
        // queued.
        Shell.awaitJs("cc.AnysdkMgr.kept()");
        assertFalse(Cocos2dxJavascriptJavaBridge.evaluated.contains("cc.AnysdkMgr.lost()"));
    }

    @Test
    public void newUsersPlayTimeIsReported() throws Exception {
        Shell.startGame();
        // The time 42 must come back in the info object, with the default channel "tt01".
        AppActivity.sendTimerEvent(42);
        JSONObject event = Shell.awaitPost("SpecialEventURL", "LoginDurationCallBack");
        assertEquals(42, event.getJSONObject("info").getInt("time"));
        assertEquals("tt01", event.getJSONObject("info").getString("channel"));
    }

    @Test
    public void sdkEventCarriesTheChannelTheGameSet() throws Exception {
        Shell.startGame();
        // The date string is the text that awaitPost matches the body against. The second event,
        // sent after set_channel("ch9"), must carry that channel, event 3 and system "android".
        AppActivity.addSDKEvent(1, 2, "2024-01-01 00:00:00");
        JSONObject first = Shell.awaitPost("SDKEventURL", "2024-01-01");
        assertEquals("tt01", first.getJSONObject("datas").getString("channel"));
        hrsdk.getInstance().set_channel("ch9");
        AppActivity.addSDKEvent(1, 3, "2024-01-02 00:00:00");
        JSONObject second = Shell.awaitPost("SDKEventURL", "2024-01-02");
        assertEquals("ch9", second.getJSONObject("datas").getString("channel"));
        assertEquals(3, second.getInt("event"));
        assertEquals("android", second.getString("system"));
    }
}
