/*
 * Robolectric tests of SplashActivity, with the union SDK initialized before each test. A served
 * ad is placed in the splash container, ignores back and can be skipped. No fill, no answer, a
 * failed render, or a pause followed by a resume each make the screen finish, with
 * StubAdNetwork.next choosing the outcome of the next ad request.
 */
package org.cocos2dx.javascript.wannuo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionSdkTestSupport;
import com.pelridex.union.sdk.network.StubAdNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        UnionSdkTestSupport.initialized();
    }

    @Test
    public void adShowsInTheContainerBackIsIgnoredAndSkipFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        // The first line logged under the "lzy->" tag must be the message the activity writes when
        // the ad is shown.
        assertTrue(ShadowLog.getLogsForTag("lzy->").get(0).msg.equals("开屏广告展示"));

        splash.onBackPressed();
        // Back is swallowed while the ad is up, so the activity is not finishing.
        assertFalse(splash.isFinishing());

        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // The ad view's second child is the skip label, which is checked by its text before it is
        // clicked.
        TextView skip = (TextView) ad.getChildAt(1);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        assertTrue(splash.isFinishing());
        // Skipping empties the container as well as finishing the activity.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void noFillTimeoutAndFailedRenderFinishTheScreen() {
        for (StubAdNetwork.Outcome outcome : new StubAdNetwork.Outcome[]{
                StubAdNetwork.Outcome.NO_FILL, StubAdNetwork.Outcome.NO_ANSWER, StubAdNetwork.Outcome.RENDER_FAIL}) {
            // StubAdNetwork.next is static, so each pass sets the outcome before it builds a fresh
            // activity.
            StubAdNetwork.next = outcome;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Only 400 ms of main-looper time is given, so every outcome, NO_ANSWER included, must
            // end the screen within that time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            // The outcome's name is the failure message, so a failing pass shows which case it
            // was.
            assertTrue(outcome.toString(), splash.isFinishing());
        }
    }

    @Test
    public void pauseThenResumeFinishesTheScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Pausing alone does not finish the screen; only the later resume does.
        controller.pause();
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }
}
