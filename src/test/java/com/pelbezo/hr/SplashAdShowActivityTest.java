/*
 * Runs SplashAdShowActivity with the ad network class StandInNetwork. On a fill, the window is
 * fullscreen, the ad's text fills the container, the splash image is hidden, both reports are
 * posted, and the activity finishes once StandInNetwork.SPLASH_MS of virtual time have passed.
 * When the load fails with "no fill", the activity finishes right away.
 */
package com.pelbezo.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.anythink.core.api.StandInNetwork;

import java.time.Duration;
import java.util.Collections;

import org.cocos2dx.javascript.Shell;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAdShowActivityTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    @Test
    public void splashShowsItsAdReportsItAndFinishesOnDismiss() throws Exception {
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Shell.idle();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        // Shell.texts collects the container's visible texts, which here are the ad's text only.
        assertEquals(Collections.singletonList("Splash ad\nb_splash"), Shell.texts(container));
        assertEquals(View.GONE, splash.findViewById(R.id.splashImg).getVisibility());
        Shell.awaitPost("PostDataUrl", "100000");
        Shell.awaitPost("HRDataCenterEventUrl", "open_screen");
        assertFalse(splash.isFinishing());
        // Moves the virtual clock by the splash duration; the ad's dismissal then finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInNetwork.SPLASH_MS));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noFillFinishesTheSplash() {
        // Set before the activity is built, so that its first ad load fails.
        StandInNetwork.nextLoadError = "no fill";
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        Shell.idle();
        assertTrue(splash.isFinishing());
    }
}
