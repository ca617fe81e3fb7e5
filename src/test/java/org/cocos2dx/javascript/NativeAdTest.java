/*
 * Checks that native ads shown through AppActivity are drawn into the activity's ad_container and
 * that hiding them happens on the main thread. It also checks what is drawn when a load fails or
 * the ad is an express one. Shell.texts collects the container's visible texts in view order, and
 * the tests compare them with AD_TEXTS.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.StandInNetwork;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbezo.hr.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * The visible texts that the default native ad leaves in the container, in the order
     * Shell.texts walks the views.
     */
    private static final java.util.List<String> AD_TEXTS =
            Arrays.asList("Native ad b_native", "A stand-in native ad", "csj", "Open");

    @Before
    public void setUp() throws Exception {
        Shell.reset();
    }

    @Test
    public void shownAdIsDrawnIntoTheContainerAndHiddenOnTheMainThread() throws Exception {
        AppActivity game = Shell.startGame();
        ViewGroup container = game.findViewById(R.id.ad_container);
        AppActivity.showNativeAd(1);
        assertEquals(AD_TEXTS, Shell.texts(container));
        ViewGroup image = container.findViewById(R.id.native_ad_content_image_area);
        assertTrue(((SimpleDraweeView) image.getChildAt(0)).getImageURI().endsWith("/image.png"));
        Shell.awaitJs("cc.AnysdkMgr.NativeShowCallBack()");
        Shell.awaitPost("HRDataCenterEventUrl", "info_flow");

        // Hiding is called from a non-main thread. The view must stay VISIBLE right after join and
        // turn GONE only once the main looper is idled, so the hide is posted to the main thread.
        Thread caller = new Thread(AppActivity::hideNativeAd);
        caller.start();
        caller.join();
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
        Shell.idle();
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void withNothingLoadedTheLastAdIsDrawnAgain() throws Exception {
        AppActivity game = Shell.startGame();
        ViewGroup container = game.findViewById(R.id.ad_container);
        AppActivity.showNativeAd(1);
        // The reload after the first show now fails. The second show must redraw the ad kept from
        // before, with the same texts.
        StandInNetwork.nextLoadError = "no fill";
        Shell.idle();
        AppActivity.hideNativeAd();
        AppActivity.showNativeAd(1);
        assertEquals(AD_TEXTS, Shell.texts(container));
    }

    @Test
    public void expressAdWithoutMediaViewIsDrawnWithoutItsTexts() throws Exception {
        // Set before startGame so that the very first load delivers an express ad.
        StandInNetwork.nextNativeExpress = true;
        AppActivity game = Shell.startGame();
        ViewGroup container = game.findViewById(R.id.ad_container);
        AppActivity.showNativeAd(1);
        ViewGroup image = container.findViewById(R.id.native_ad_content_image_area);
        // An express ad without a media view leaves the image area empty and the title GONE, so
        // its texts are not drawn.
        assertEquals(0, image.getChildCount());
        assertEquals(View.GONE, container.findViewById(R.id.native_ad_title).getVisibility());
    }
}
