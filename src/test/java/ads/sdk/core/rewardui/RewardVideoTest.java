/*
 * Exercises the reward-video path. Load asks the backend for one ad per reward id (r1 and r2), and
 * show starts the full-screen player activity for the current id. The activity then reports start,
 * click, end and close through the shared events list. Ids play in order, and a third show fails
 * once both are used. Other tests hold back a video on the server, answer the by-id lookup with no
 * ad, and make the player throw; each swapped route is put back in finally.
 */
package ads.sdk.core.rewardui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.brasaren.api.HRApplication;
import com.brasaren.api.R;
import com.brasaren.api.hrsdk;
import com.brasaren.api.video.HRRewardFullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class RewardVideoTest {
    private final AdsTesting.Events events = new AdsTesting.Events();

    /**
     * Waits for both loaded events without assuming which id finishes first.
     */
    private Activity loaded() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().loadRewardVideo(game);
        AdsTesting.until(() -> events.list.containsAll(List.of("rewardLoaded:r1", "rewardLoaded:r2")));
        return game;
    }

    @Test
    public void loadFetchesEachRewardIdAndShowPlaysTheFirstToItsReward() throws Exception {
        Activity game = loaded();
        // One by-id request per reward id, so exactly two.
        assertEquals(2, Backend.requests("/advertisement/getAdvById").size());

        hrsdk.getInstance().showRewardVideo(game);
        Intent intent = AdsTesting.started();
        assertEquals(HRRewardFullScreenActivity.class.getName(),
                game.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Every data source reports a 2000 ms duration, which the progress text shows as "2".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        HRRewardFullScreenActivity screen = Robolectric.buildActivity(HRRewardFullScreenActivity.class, intent).setup().get();
        // Running pending main-looper work lets the player and the views settle before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Star Miner", ((TextView) screen.findViewById(R.id.hrsdk_rewardvideo_bottom_gameName)).getText());
        assertEquals("2", screen.adView.progressText.getText().toString());

        screen.adView.performClick();
        // 2500 ms passes the 2000 ms clip end, so rewardEnd fires before the close click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        screen.findViewById(R.id.hrsdk_rewardvideo_close).performClick();
        // Skips the two loaded events at the front of the list.
        assertEquals(List.of("rewardStart", "rewardClicked", "rewardEnd", "rewardClosed"), events.list.subList(2, events.list.size()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showSaysWhatIsMissingAndPlaysTheAdOfTheCurrentId() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().showRewardVideo(game);
        // Showing before any load fails with the message that says what is missing.
        assertEquals("rewardFailed:暂无可播放的激励广告，请把信息提交给开发人员", events.list.get(0));

        // r1's video is held back by the server while the game asks to show it.
        CompletableFuture<Void> release = new CompletableFuture<>();
        Backend.Route files = Backend.routes.get("/files/");
        // The wrapper blocks the server thread on reward1.mp4 until `release` completes, then
        // hands the request to the saved route.
        Backend.routes.put("/files/", request -> {
            if (request.path.endsWith("reward1.mp4")) {
                release.join();
            }
            return files.answer(request);
        });
        try {
            hrsdk.getInstance().loadRewardVideo(game);
            // Waits until the server has received the reward1.mp4 request, so r1 is still loading
            // when show is called.
            Backend.await("/files/reward1.mp4", 1, 8000);
            hrsdk.getInstance().showRewardVideo(game);
            // r2 may load before r1 is held back: look for the failure, not its place
            assertTrue(events.list.contains("rewardFailed:广告未加载或者加载错误"));
        } finally {
            // Releasing in finally keeps the blocked server thread from hanging if the assertion
            // fails.
            release.complete(null);
            Backend.routes.put("/files/", files);
        }
        AdsTesting.until(() -> events.list.containsAll(List.of("rewardLoaded:r1", "rewardLoaded:r2")));

        // Each show moves on one id: r1, then r2, and the third reports that playback ended
        // without looping.
        hrsdk.getInstance().showRewardVideo(game);
        assertEquals("r1", AdsTesting.started().getStringExtra("advId"));
        hrsdk.getInstance().showRewardVideo(game);
        assertEquals("r2", AdsTesting.started().getStringExtra("advId"));
        hrsdk.getInstance().showRewardVideo(game);
        assertEquals("rewardFailed:已经播放完广告，并且不循环播放", events.list.get(events.list.size() - 1));
    }

    @Test
    public void loadFailsForEachIdTheServerAnswersWithoutAnAd() throws Exception {
        Activity game = AdsTesting.init(events);
        Backend.Route byId = Backend.routes.get("/advertisement/getAdvById");
        // The reply carries only a code and no ad, so both ids must report a load failure.
        Backend.routes.put("/advertisement/getAdvById", request -> Backend.Reply.json("{\"code\":\"操作成功\"}"));
        try {
            hrsdk.getInstance().loadRewardVideo(game);
            // Failures are counted, not matched by position, because their order is not fixed.
            AdsTesting.until(() -> events.list.stream().filter(e -> e.startsWith("rewardLoadFailed:")).count() == 2);
        } finally {
            Backend.routes.put("/advertisement/getAdvById", byId);
        }
    }

    @Test
    public void playerFailureReachesTheListenerAndClosesTheScreen() throws Exception {
        Activity game = loaded();
        hrsdk.getInstance().showRewardVideo(game);
        Intent intent = AdsTesting.started();
        // The player throws `IOException` for exactly this path. The expected event shows it
        // arriving as what 1, extra -1004, after which the screen finishes.
        ShadowMediaPlayer.addException(DataSource.toDataSource(intent.getStringExtra("path")), new IOException("bad file"));
        HRRewardFullScreenActivity screen = Robolectric.buildActivity(HRRewardFullScreenActivity.class, intent).setup().get();
        assertEquals("rewardFailed:what:1,extra:-1004", events.list.get(events.list.size() - 1));
        assertTrue(screen.isFinishing());
    }
}
