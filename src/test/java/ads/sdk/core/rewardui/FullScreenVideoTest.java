/*
 * Tests the full-screen video path from load to close. loaded inits the SDK and waits until both
 * full-screen ads (f1, f2) report loaded. The first test shows an ad and drives
 * HRFullScreenVideoActivity on a 5-second shadow video, advancing the main looper clock to check
 * the countdown, reward text, bottom bar, close switch, download and the order of listener events.
 * The second test checks the reply to a repeated load, and that the ads load again after a new
 * init.
 */
package ads.sdk.core.rewardui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brasaren.api.HRApplication;
import com.brasaren.api.R;
import com.brasaren.api.hrsdk;
import com.brasaren.api.video.HRFullScreenVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import ads.sdk.core.comparator.AdvRepository;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class FullScreenVideoTest {
    private final AdsTesting.Events events = new AdsTesting.Events();

    private Activity loaded() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().loadFullScreenVideo(game);
        // containsAll ignores order, so either ad may load first; only the next two entries are
        // checked by position.
        AdsTesting.until(() -> events.list.containsAll(List.of("fsLoaded:f1", "fsLoaded:f2")));
        return game;
    }

    @Test
    public void showPlaysTheHeaviestAdMutedWithCountdownRewardSwitchAndBottomBar() throws Exception {
        Activity game = loaded();
        events.list.clear();
        hrsdk.getInstance().showFullScreenVideo(game);
        Intent intent = AdsTesting.started();
        assertEquals(HRFullScreenVideoActivity.class.getName(),
                game.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The ad shown is f2, not the first in the list.
        assertEquals("f2", intent.getStringExtra("advId"));

        // Every media source reports a 5000 ms duration, which drives the "5" countdown and the
        // 3-second reward delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActivityController<HRFullScreenVideoActivity> controller = Robolectric.buildActivity(HRFullScreenVideoActivity.class, intent).setup();
        // Window focus is given and the looper drained so the screen starts its video and timers
        // before the checks.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        HRFullScreenVideoActivity screen = controller.get();
        // Left volume 0: the ad plays muted.
        assertEquals(0f, shadowOf(screen.adView.videoView.mediaPlayer()).getLeftVolume(), 0f);
        assertEquals("5", screen.adView.progressText.getText().toString());
        assertEquals("3秒后可获得奖励", screen.adView.timeText.getText().toString());
        assertEquals("Tower Chef", ((TextView) screen.findViewById(R.id.hrsdk_fullscreenvideo_bottom_gameName)).getText());
        View bottom = screen.findViewById(R.id.hrsdk_fullscreenvideo_bottom_layout);
        View close = screen.findViewById(R.id.hrsdk_fullscreenvideo_switch);
        assertEquals(View.GONE, bottom.getVisibility());
        // The bottom bar stays hidden until 600 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        // At 3600 ms in, the close switch shows and the reward text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("已获得奖励", screen.adView.timeText.getText().toString());
        // A further 2000 ms, 5600 ms in total, takes playback past the 5000 ms end, which yields
        // fsEnd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        screen.adView.performClick();
        // Clicking the ad view and then the download button gives one fsClicked in the list below,
        // plus event records 1 and 2 for f2 and an APK install intent.
        screen.adView.downloadButton.performClick();
        assertEquals("正在下载中...", screen.adView.downloadButton.getText().toString());
        AdsTesting.record(1, "f2");
        AdsTesting.record(2, "f2");
        assertEquals("application/vnd.android.package-archive", AdsTesting.started().getType());
        close.performClick();
        // Exactly these four callbacks in this order; the list was cleared after loading.
        assertEquals(List.of("fsStart", "fsEnd", "fsClicked", "fsClosed"), events.list);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadAgainSaysAllLoadedAndReloadsItsAdsWhenTheListIsGone() throws Exception {
        Activity game = loaded();
        hrsdk.getInstance().loadFullScreenVideo(game);
        // Index 2 is the first event after the two load callbacks: the repeat load fails with the
        // all-loaded message.
        assertEquals("fsLoadFailed:已经加载完所有广告", events.list.get(2));

        // A later init finds no full-screen ads on the host.
        Backend.Route list = Backend.routes.get("/advertisement/getAdvList");
        // Backend's getAdvList route is swapped for one whose reply has no ad lists beyond the
        // ready flags, so the next init empties the repository.
        Backend.routes.put("/advertisement/getAdvList", request -> Backend.Reply.json("{\"code\":\"操作成功\",\"data\":{"
                + "\"fullScreenReady\":[true],\"interstitialReady\":[],\"moreGamesReady\":[],\"moreGamesDialogReady\":[],\"exitReady\":[],\"advs\":[]}}"));
        try {
            hrsdk.getInstance().init(game);
            // The exit ads list emptying shows that the new init's reply has been applied.
            AdsTesting.until(() -> AdvRepository.getInstance().advs.isEmpty());
        } finally {
            // Restored in finally so a timeout here does not leave the empty route in place for
            // later tests.
            Backend.routes.put("/advertisement/getAdvList", list);
        }
        hrsdk.getInstance().loadFullScreenVideo(game);
        // After the emptying, loading again reports both ads once more, now f2 then f1.
        assertEquals(List.of("fsLoaded:f2", "fsLoaded:f1"), events.list.subList(3, events.list.size()));
    }
}
