/*
 * Drives the SDK's three recommended-game displays, chosen by the number given to
 * showRecommendedGame: 1 opens a paged dialog, 2 starts a list activity, and 3 opens a grid
 * dialog. Each test first runs AdsTesting.init, so the ad lists come from Backend. Clicking a
 * game's download control is expected to post event record 1 for that ad, and event record 2 after
 * the download finishes. downloads counts the requests that reached the shadow DownloadManager.
 */
package ads.rewardui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasaren.api.CoreTesting;
import com.brasaren.api.HRApplication;
import com.brasaren.api.R;
import com.brasaren.api.adv.AdvType2Activity;
import com.brasaren.api.hrsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.rewardui.AdsTesting;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class RecommendedGameTest {
    private final AdsTesting.Events events = new AdsTesting.Events();

    /**
     * Reads the Robolectric shadow of the system DownloadManager, so the count covers every
     * enqueue made in this test.
     */
    private static int downloads(Context context) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void exitDialogPagesThroughTheGamesAndDownloadsOne() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().showRecommendedGame(game, 1);
        // The dialog is shown through the main looper, so pending tasks run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AdPagerDialog dialog = (AdPagerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View first = dialog.viewPager.getChildAt(0);
        assertEquals("Rune Garden", ((TextView) first.findViewById(R.id.hradv_type1_viewPager_item_gamename)).getText());
        // Two dots for the two exit ads (e1, e2). The first dot is enabled while the first page is
        // showing.
        assertEquals(2, dialog.dotsContainer.getChildCount());
        assertTrue(dialog.dotsContainer.getChildAt(0).isEnabled());

        dialog.findViewById(R.id.hradv_type1_preview).performClick();
        // On the first page, the previous button leaves the page alone and shows the first-page
        // toast.
        assertEquals("已经是首页啦", AdsTesting.toast());
        dialog.findViewById(R.id.hradv_type1_nextview).performClick();
        // Next moves to page 1, and the enabled dot follows: dot 1 on, dot 0 off.
        assertEquals(1, dialog.viewPager.getCurrentItem());
        assertTrue(dialog.dotsContainer.getChildAt(1).isEnabled());
        assertFalse(dialog.dotsContainer.getChildAt(0).isEnabled());
        dialog.findViewById(R.id.hradv_type1_nextview).performClick();
        // On the last page, next shows the last-page toast instead of moving.
        assertEquals("已经是尾页啦", AdsTesting.toast());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A full back press (down then up) does not dismiss this dialog; only the close button
        // below does.
        assertTrue(dialog.isShowing());

        // Page 1 carries the second exit ad, e2. Its record names the game "Pixel Farm".
        Button download = dialog.viewPager.getChildAt(1).findViewById(R.id.hradv_type1_viewPager_item_download);
        download.performClick();
        assertEquals("正在下载...", download.getText().toString());
        assertEquals("Pixel Farm", AdsTesting.record(1, "e2").getString("name"));
        // Exactly one DownloadManager request, so the click started one download.
        assertEquals(1, downloads(game));
        CoreTesting.finishDownload(game);
        // Event record 2 for e2 only appears after finishDownload; record waits for it.
        AdsTesting.record(2, "e2");
        dialog.findViewById(R.id.hradv_type1_viewpager_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void moreGamesListShowsARowPerGameAndItsButtonDownloadsAndInstalls() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().showRecommendedGame(game, 2);
        // showRecommendedGame(…, 2) starts an activity rather than showing a dialog. The test
        // builds that activity from the intent taken by AdsTesting.started.
        AdvType2Activity screen = Robolectric.buildActivity(AdvType2Activity.class, AdsTesting.started()).setup().get();
        LinearLayout rows = screen.findViewById(R.id.hradv_type2_content_area_layout);
        List<String> names = new ArrayList<>();
        Button first = null;
        // Steps by two: the children in between are not game rows and are skipped.
        for (int i = 0; i < rows.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.hradv_type2_gameName)).getText().toString());
            // Keeps the first row's download button, which is the second child of the row's third
            // child.
            first = first != null ? first : (Button) ((ViewGroup) row.getChildAt(2)).getChildAt(1);
        }
        // Five rows for the five list ads. The records below show that the first row belongs to
        // m5.
        assertEquals(List.of("Deep Fisher", "Tower Chef", "Sky Racer", "Fruit Link", "Star Miner"), names);

        first.performClick();
        assertEquals("正在下载...", first.getText().toString());
        AdsTesting.record(1, "m5");
        AdsTesting.record(2, "m5");
        // After the download, the next started intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", AdsTesting.started().getType());
        screen.findViewById(R.id.hradv_type2_activity_back).performClick();
        // The back button finishes the list activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreGamesGridPutsFourGamesToARowAndACellDownloads() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().showRecommendedGame(game, 3);
        shadowOf(Looper.getMainLooper()).idle();
        MoreGamesDialog dialog = (MoreGamesDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup grid = (ViewGroup) dialog.rootLayout.getChildAt(1);
        // Five games at four per row give two rows: four cells, then one.
        assertEquals(2, grid.getChildCount());
        assertEquals(4, ((ViewGroup) grid.getChildAt(0)).getChildCount());
        // The second row's only cell is the fifth game. In a cell, child 0 takes the click and
        // child 1 shows the name.
        ViewGroup last = (ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        assertEquals("Star Miner", ((TextView) last.getChildAt(1)).getText());

        last.getChildAt(0).performClick();
        // This cell's click records m1, so the grid's last cell is the first ad of the list.
        AdsTesting.record(1, "m1");
        assertEquals(1, downloads(game));
        CoreTesting.finishDownload(game);
        AdsTesting.record(2, "m1");
    }
}
