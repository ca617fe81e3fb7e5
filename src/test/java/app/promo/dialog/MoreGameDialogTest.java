/*
 * Tests the "more game" promotion dialogs. `showMoreGame(1)` fetches /hr/moregame and opens the
 * paged banner dialog; `showMoreGame(2)` fetches /hr/moregame2 and opens the list dialog. Clicks
 * start system `DownloadManager` downloads and post addRecord reports, which `records` counts per
 * product and event code. A `DownloadManager` shadow keeps every query cursor so a test can check
 * that the dialog closes them all. Error, empty and malformed replies must not crash any thread
 * and must show their code as a toast. Replaced routes are restored in finally.
 */
package app.promo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaren.api.CoreTesting;
import com.brasaren.api.HRApplication;
import com.brasaren.api.R;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.hrsdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class, shadows = MoreGameDialogTest.CursorShadow.class)
public class MoreGameDialogTest {
    /**
     * Built in `setUp` and passed to SDK init. Downloads, started intents and the package manager
     * are all read through it.
     */
    private Activity activity;

    /** Keeps every cursor the download manager hands out. */
    @Implements(DownloadManager.class)
    public static class CursorShadow extends ShadowDownloadManager {
        /**
         * Static, so it lives across shadow instances. `setUp` clears it so cursors from earlier
         * tests are not checked.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // `super.query` does the shadow's usual lookup; the cursor is only recorded, not
            // changed.
            Cursor cursor = super.query(query);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        CoreTesting.reset();
        CursorShadow.cursors.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        hrsdk.getInstance().init(activity);
    }

    /** The id of the one system download the dialog asked for. */
    private long downloadId() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The count check ensures one request exists, so the scan upward from id 0 stops at it.
        assertEquals(1, downloads.getRequestCount());
        for (long id = 0; ; id++) {
            if (downloads.getRequest(id) != null) {
                return id;
            }
        }
    }

    private DownloadManager.Request download() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(downloadId());
    }

    /**
     * Counts addRecord bodies for the product whose event field equals the given code. A body with
     * no event reads as 0 through `optInt`.
     */
    private static int records(String productId, int event) throws Exception {
        int n = 0;
        for (JSONObject body : CoreTesting.bodies("/advertisement/addRecord", "productId", productId)) {
            n += body.optInt("event") == event ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bannerDialogShowsAPagePerGameReportsAndDownloads() throws Exception {
        // Installing the first game's package puts its button on the open label instead of
        // download.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.starminer";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // The second back-to-back call must not send a second request. Other tests clear
        // `lastClickTime` before calling again.
        hrsdk.getInstance().showMoreGame(1);
        hrsdk.getInstance().showMoreGame(1);
        CoreTesting.until(() -> BannerMoreGameDialog.instance.dialog != null && BannerMoreGameDialog.instance.dialog.isShowing());
        BannerMoreGameDialog banner = BannerMoreGameDialog.instance;
        assertEquals(1, Backend.requests("/hr/moregame").size());

        TextView download = banner.dialog.findViewById(R.id.download);
        assertEquals("Dig for stars and build your base.", ((TextView) banner.dialog.findViewById(R.id.tvIntroduction)).getText().toString());
        assertEquals("打开", download.getText().toString());
        // The second page dot switches to the second game, which is not installed, so the button
        // reads download.
        banner.dialog.findViewById(R.id.fy2).performClick();
        assertEquals("Fruit Link", ((TextView) banner.dialog.findViewById(R.id.tvName)).getText().toString());
        assertEquals("下载", download.getText().toString());
        download.performClick();

        // The reports go out in the background, so this waits for both event 4 and event 1 for
        // p1002.
        CoreTesting.until(() -> {
            try {
                return records("p1002", 4) == 1 && records("p1002", 1) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Only the clicked game is reported: p1001 gets no event 4. Event 2 for p1002 must not
        // appear until the download completes.
        assertEquals(0, records("p1001", 4));
        assertEquals("http://127.0.0.1:18765/files/game.apk", shadowOf(download()).getUri().toString());
        assertEquals(0, records("p1002", 2));

        // Completing the system download makes the dialog show a toast, send event 2, and start
        // the installer on the file under hrDownload named by the product id.
        CoreTesting.finishDownload(activity);
        assertEquals("下载已完成", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        CoreTesting.until(() -> {
            try {
                return records("p1002", 2) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/hrDownload/p1002"));
    }

    @Test
    public void listDialogShowsRowsWithLiveDownloadProgressAndClosesAnimated() throws Exception {
        hrsdk.getInstance().showMoreGame(2);
        CoreTesting.until(() -> MoreGameDialog.instance.dialog != null && MoreGameDialog.instance.dialog.isShowing());
        MoreGameDialog list = MoreGameDialog.instance;
        assertEquals("试玩游戏，最高领20元", ((TextView) list.dialog.findViewById(R.id.text)).getText().toString());
        // The rows sit one level below the rv view, one per game in the moregame2 reply.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.dialog.findViewById(R.id.rv)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("最高20元", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("Star Miner", ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        // Clicking a row starts a download; with no size known yet, the button shows 0%.
        rows.getChildAt(0).findViewById(R.id.ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = rows.getChildAt(0).findViewById(R.id.download);
        assertEquals("已下载0%", button.getText().toString());
        // After 100 of 200 bytes, advancing the clock 400 ms lets the progress refresh run and
        // show 50%.
        shadowOf(download()).setTotalSize(200);
        shadowOf(download()).setBytesSoFar(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("已下载50%", button.getText().toString());
        // Removing the download ends the refresh. After 700 ms every cursor the dialog queried
        // must be closed.
        activity.getSystemService(DownloadManager.class).remove(downloadId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (Cursor cursor : CursorShadow.cursors) {
            assertTrue(cursor.isClosed());
        }
        assertEquals("正在下载中,下拉通知栏查看进度",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        CoreTesting.until(() -> {
            try {
                return records("p1001", 1) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Cancel starts an animated close: the dialog still shows at once and is gone after 500
        // ms.
        list.dialog.findViewById(R.id.cancle).performClick();
        assertTrue(list.dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(list.dialog.isShowing());
    }

    @Test
    public void aReplyWithoutGamesShowsAnEmptyBanner() throws Exception {
        try {
            // The reply has a code but no games. The banner still opens with its first dot hidden,
            // and a download click neither crashes nor closes it.
            Backend.routes.put("/hr/moregame", request -> Backend.Reply.json("{\"code\":\"操作成功\"}"));
            hrsdk.getInstance().showMoreGame(1);
            CoreTesting.until(() -> BannerMoreGameDialog.instance.dialog != null && BannerMoreGameDialog.instance.dialog.isShowing());
            ViewGroup dots = BannerMoreGameDialog.instance.dialog.findViewById(R.id.llIndex);
            assertEquals(View.GONE, dots.getChildAt(0).getVisibility());
            BannerMoreGameDialog.instance.dialog.findViewById(R.id.download).performClick();
            assertTrue(BannerMoreGameDialog.instance.dialog.isShowing());
        } finally {
            Backend.routes.put("/hr/moregame", Backend.data("moregame.json"));
        }
    }

    @Test
    public void aFailedOrEmptyReplyCrashesNoThread() throws Exception {
        // The default handler gathers uncaught exceptions from any thread; the previous handler is
        // restored in finally.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The banner route answers an HTML 500, and the list route answers an empty JSON body.
            Backend.routes.put("/hr/moregame", request -> new Backend.Reply(500, "text/html", "<html>error</html>".getBytes()));
            Backend.routes.put("/hr/moregame2", request -> Backend.Reply.json(""));
            hrsdk.getInstance().showMoreGame(1);
            // Clears the click time so the second `showMoreGame` call is not dropped.
            hrsdk.getInstance().lastClickTime = 0;
            hrsdk.getInstance().showMoreGame(2);
            // Waits until the list request has arrived and no OkHttp call is still running, then
            // 200 ms more for callbacks, before requiring no crashes.
            CoreTesting.until(() -> Backend.requests("/hr/moregame2").size() == 1
                    && OkhttpNetwork.okHttpClient.dispatcher().runningCallsCount() == 0);
            Thread.sleep(200);
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            Backend.routes.put("/hr/moregame", Backend.data("moregame.json"));
            Backend.routes.put("/hr/moregame2", Backend.data("moregame2.json"));
        }
    }

    @Test
    public void anErrorReplyIsToastedOnTheMainThread() throws Exception {
        try {
            // Each error code from the reply must come back as the toast text.
            Backend.routes.put("/hr/moregame", request -> Backend.Reply.json("{\"code\":\"参数错误\"}"));
            Backend.routes.put("/hr/moregame2", request -> Backend.Reply.json("{\"code\":\"操作失败\"}"));
            hrsdk.getInstance().showMoreGame(1);
            CoreTesting.until(() -> ShadowToast.getLatestToast() != null);
            assertEquals("参数错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
            hrsdk.getInstance().lastClickTime = 0;
            hrsdk.getInstance().showMoreGame(2);
            CoreTesting.until(() -> "操作失败".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString()));
        } finally {
            Backend.routes.put("/hr/moregame", Backend.data("moregame.json"));
            Backend.routes.put("/hr/moregame2", Backend.data("moregame2.json"));
        }
    }
}
