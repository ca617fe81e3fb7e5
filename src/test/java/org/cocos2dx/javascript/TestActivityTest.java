/*
 * Clicks the buttons in the first child of TestActivity's mFrameLayout. It checks the toast from
 * the first button and that both more-games dialogs come up. setUp also nulls both dialog
 * singletons, so each test sees them created afresh.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.pelbezo.hr.R;

import app.promo.dialog.BannerMoreGameDialog;
import app.promo.dialog.MoreGameDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Before
    public void setUp() throws Exception {
        Shell.reset();
        BannerMoreGameDialog.instance = null;
        MoreGameDialog.instance = null;
    }

    @Test
    public void buttonsShowTheChannelAndBothMoreGamesDialogs() throws Exception {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.mFrameLayout)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertEquals("tt01", Shell.toastText());
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(2).performClick();

        // Button 4 is clicked before button 3. Each dialog is awaited with Shell.until, which
        // idles the looper for up to 8 s until the dialog is showing.
        buttons.getChildAt(4).performClick();
        Shell.until(() -> MoreGameDialog.instance.dialog != null && MoreGameDialog.instance.dialog.isShowing());
        Thread.sleep(1000);
        buttons.getChildAt(3).performClick();
        Shell.until(() -> BannerMoreGameDialog.instance.dialog != null && BannerMoreGameDialog.instance.dialog.isShowing());
    }
}
