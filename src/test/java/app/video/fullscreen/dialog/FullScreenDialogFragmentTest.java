/*
 * Tests the end-card dialog fragment shown after a full-screen video. It uses an `AdInfo` pointing
 * at the local backend's icon and apk, and a `PlayerMarker` callback that records what it is told.
 * The first test checks the game text and image, that the close control appears only after three
 * seconds, and that download shows a toast, sends events 1 and 2 and starts the installer. It also
 * checks the callback order. The second test shows the callback is told of a click even with no
 * download url.
 */
package app.video.fullscreen.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.api.HRApplication;
import com.brasaren.api.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.rewardui.AdsTesting;
import backend.Backend;
import callback.PlayerMarker;
import internal.adsdk.core.video.bean.AdInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class FullScreenDialogFragmentTest {
    /**
     * Names of callback methods in the order the fragment called them.
     */
    private final List<String> calls = new ArrayList<>();
    private final FullScreenDialogFragment card = new FullScreenDialogFragment();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Clears what the server has received so the record checks see only this test's requests.
        Backend.received.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        card.adInfo = new AdInfo();
        card.adInfo.gameName = "Star Miner";
        card.adInfo.introduction = "Dig for stars and build your base.";
        // A real image file, so the card's image view gets a drawable.
        card.adInfo.iconPath = new File(Backend.dataDir, "files/icon.png").getAbsolutePath();
        card.adInfo.url = Backend.BASE + "/files/game.apk";
        card.adInfo.md5 = "endcard";
        card.adInfo.productId = "p-end";
        card.adInfo.advId = "end";
        card.adInfo.planId = "plan-end";
        card.fullScreenCallback = new PlayerMarker() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void clickDownload() {
                calls.add("clickDownload");
            }
        };
    }

    /**
     * Idling the main looper after `show` lets the fragment create its view before `getView` is
     * read.
     */
    private View shown() {
        card.show(activity.getFragmentManager(), "endCard");
        shadowOf(Looper.getMainLooper()).idle();
        return card.getView();
    }

    @Test
    public void endCardShowsTheGameItsCloseAfterThreeSecondsAndDownloads() throws Exception {
        View view = shown();
        assertEquals("Star Miner", ((TextView) view.findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_gameName)).getText());
        assertEquals("Dig for stars and build your base.", ((TextView) view.findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_gameIntroduce)).getText());
        assertNotNull(((ImageView) view.findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_img)).getDrawable());
        View close = view.findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_switch);
        // The close control starts hidden; advancing three seconds runs its delayed reveal.
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());

        view.findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_downloadBtn).performClick();
        // The download click shows the background-download toast, then sends events 1 and 2 for
        // advId "end" and starts the installer.
        assertEquals("正在后台下载", AdsTesting.toast());
        AdsTesting.record(1, "end");
        AdsTesting.record(2, "end");
        assertEquals("application/vnd.android.package-archive", AdsTesting.started().getType());
        close.performClick();
        assertFalse(card.getDialog().isShowing());
        // clickDownload must come before close, matching the click order.
        assertEquals(List.of("clickDownload", "close"), calls);
    }

    @Test
    public void endCardWithoutADownloadUrlStillTellsItsCallback() {
        // With no url there is nothing to download, yet an image click must still reach
        // clickDownload.
        card.adInfo.url = null;
        shown().findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_img).performClick();
        assertEquals(List.of("clickDownload"), calls);
    }
}
