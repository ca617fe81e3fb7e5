/*
 * Checks UnionAdSdk's process-wide state. A first initialize keeps its config and a second one is
 * ignored. Time spent on a PluginActivity screen is summed per day into SdkPreferences under
 * WN_TODAY_DURATION, in milliseconds. Package install and removal broadcasts become reported
 * events, read back through UnionSdkTestSupport.events(). Each test first resets the singleton
 * through UnionSdkTestSupport.
 */
package com.pelridex.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelridex.sdk.WNAdConfig;
import com.pelridex.union.sdk.storage.SdkPreferences;

import org.cocos2dx.javascript.wannuo.PluginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnionAdSdkTest {

    @Test
    public void initializeKeepsConfigTracksTimeAndInstallsAndIgnoresSecondCall() throws Exception {
        UnionSdkTestSupport.uninitialized();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        UnionAdSdk.initialize(new WNAdConfig.Builder().setContext(app).setAppId("app1").setChannel("ch1")
                .setDebug(true).setMultiProcess(true).build());
        // Its app id is other, yet the checks below still read app1, so this call must leave the
        // first config in place.
        UnionAdSdk.initialize(new WNAdConfig.Builder().setContext(app).setAppId("other").build());

        assertSame(app, UnionAdSdk.getContext());
        assertEquals("app1", UnionAdSdk.getAppId());
        assertEquals("ch1", UnionAdSdk.getChannel());
        assertTrue(UnionAdSdk.isDebug());
        assertTrue(UnionAdSdk.supportMultiProcess());

        ActivityController<PluginActivity> screen = Robolectric.buildActivity(PluginActivity.class).setup();
        // Idling the main looper for five seconds moves the clock the tracker is expected to read,
        // and pausing ends the span. Dividing by 1000 truncates, so any total from 5000 to 5999 ms
        // gives 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.pause();
        assertEquals(5, SdkPreferences.getLong("WN_TODAY_DURATION") / 1000);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        // Broadcasts are delivered on the main looper, so the events exist only after idling; the
        // package name is taken from the package: URI.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnionSdkTestSupport.events().toString(), UnionSdkTestSupport.events().contains(
                "app_install {package=com.example.game, sdk_ver=1.9.1}"));
        assertTrue(UnionSdkTestSupport.events().contains("app_uninstall {package=com.example.old, sdk_ver=1.9.1}"));
    }

    @Test
    public void todaysDurationStartsAgainOnANewDay() throws Exception {
        UnionSdkTestSupport.initialized();
        ActivityController<PluginActivity> screen = Robolectric.buildActivity(PluginActivity.class).setup();
        // Stores a date that is not today with a large total. If the old total were kept, 999999
        // ms plus 2000 ms would read as 1001 seconds, not 2.
        SdkPreferences.putLong("WN_TODAY_DATE", 20000101L);
        SdkPreferences.putLong("WN_TODAY_DURATION", 999999L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.pause();
        assertEquals(2, SdkPreferences.getLong("WN_TODAY_DURATION") / 1000);

        // The second span falls on the newly stored day, so it is added: 2 seconds plus 3 gives 5.
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.pause();
        assertEquals(5, SdkPreferences.getLong("WN_TODAY_DURATION") / 1000);
        assertFalse(SdkPreferences.getLong("WN_TODAY_DATE") == 20000101L);
    }
}
