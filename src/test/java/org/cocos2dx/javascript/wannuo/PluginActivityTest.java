/*
 * Robolectric tests that drive PluginActivity through its buttons on the main looper and check
 * what it shows: the page text, toasts, the reward dialog and the order of its callback log lines.
 * Each test first puts the union SDK in a known state through UnionSdkTestSupport, initialized or
 * not, and only then builds the activity.
 */
package org.cocos2dx.javascript.wannuo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    @Test
    public void showsItsProcessAndTheInterstitialIsNotSupported() throws Exception {
        UnionSdkTestSupport.initialized();
        PluginActivity plugin = Robolectric.buildActivity(PluginActivity.class).setup().get();
        // The (Object) cast passes one null format argument rather than a null varargs array, so
        // the expected text is the resource formatted with null.
        assertEquals(plugin.getString(R.string.activity_in_process, (Object) null),
                ((TextView) plugin.findViewById(R.id.tv_plugin_page)).getText().toString());
        plugin.findViewById(R.id.btn_plugin_dialog).performClick();
        assertEquals("此版本暂不支持插屏广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardLoadsShowsAndLogsItsEvents() throws Exception {
        UnionSdkTestSupport.initialized();
        PluginActivity plugin = Robolectric.buildActivity(PluginActivity.class).setup().get();
        plugin.findViewById(R.id.btn_plugin_reward).performClick();
        // Running the queued main-looper tasks lets the load complete and show its dialog before
        // the assertion.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the clock three seconds lets the shown ad play through to its close, so the
        // whole completed-video sequence is logged.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose"), events());

        // Clearing the log keeps the first run's events out of the second assertion.
        ShadowLog.clear();
        plugin.findViewById(R.id.btn_plugin_reward).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog's content root holds one layout, and this clicks its second child; the events
        // that follow show that this ends the video early as a skip.
        layout.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdShow", "onSkippedVideo", "onAdClose"), events());
    }

    @Test
    public void aLoadErrorToastsCodeAndMessage() throws Exception {
        UnionSdkTestSupport.uninitialized();
        PluginActivity plugin = Robolectric.buildActivity(PluginActivity.class).setup().get();
        plugin.findViewById(R.id.btn_plugin_reward).performClick();
        shadowOf(getMainLooper()).idle();
        // The toast joins the error code and the error message with a colon.
        assertEquals("70006:union sdk not init", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps, in log order, only the messages under the PluginActivity tag that start with "on", so
     * other lines logged under that tag do not disturb the comparisons.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PluginActivity")) {
            if (item.msg.startsWith("on")) {
                events.add(item.msg);
            }
        }
        return events;
    }
}
