/*
 * Shared support for the SDK ad tests. Events records, in order, every callback of the three ad
 * listeners as a short string. init resets the SDK's static state and starts it on a fresh
 * activity. until is the polling loop that every other wait here is built on: record, started and
 * the loaded check in init all call it. It runs the main looper and sleeps between polls, so work
 * posted from background threads gets through.
 */
package ads.sdk.core.rewardui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brasaren.api.R;
import com.brasaren.api.hrsdk;
import com.brasaren.api.listener.HRFullScreenVideoListener;
import com.brasaren.api.listener.HRInterstitialListener;
import com.brasaren.api.listener.HRRewardVideoListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ads.sdk.core.comparator.AdvRepository;
import backend.Backend;

/**
 * Test support for the HR SDK's ads: the game's listener, an initialised SDK, waiting.
 */
public final class AdsTesting {

    /**
     * What the game's listeners were told, in order.
     */
    public static final class Events implements HRRewardVideoListener, HRInterstitialListener, HRFullScreenVideoListener {
        /**
         * A copy-on-write list, so callbacks from other threads can add entries while a test
         * iterates or compares the list without a ConcurrentModificationException.
         */
        public final List<String> list = new CopyOnWriteArrayList<>();

        /**
         * Exact-match count: count("fsClosed") does not count "fsClosed:x".
         */
        public int count(String event) {
            int n = 0;
            for (String e : list) {
                n += e.equals(event) ? 1 : 0;
            }
            return n;
        }

        public void onRewardVideoLoaded(String advId) { list.add("rewardLoaded:" + advId); }
        public void onRewardVideoLoadFailed(String msg) { list.add("rewardLoadFailed:" + msg); }
        public void onRewardVideoPlayStart() { list.add("rewardStart"); }
        public void onRewardVideoPlayEnd() { list.add("rewardEnd"); }
        public void onRewardVideoPlayClicked() { list.add("rewardClicked"); }
        public void onRewardVideoPlayClosed() { list.add("rewardClosed"); }
        public void onRewardVideoPlayFailed(String msg) { list.add("rewardFailed:" + msg); }
        public void onInterstitialLoaded(String advId) { list.add("interLoaded:" + advId); }
        /**
         * Only the message is recorded; the ad id is dropped. The same is true of the full-screen
         * load failure below.
         */
        public void onInterstitialLoadFailed(String advId, String msg) { list.add("interLoadFailed:" + msg); }
        public void onInterstitialShow() { list.add("interShow"); }
        public void onInterstitialShowFailed(String msg) { list.add("interShowFailed:" + msg); }
        public void onInterstitialClicked() { list.add("interClicked"); }
        public void onInterstitialClosed() { list.add("interClosed"); }
        public void onFullScreenVideoLoaded(String advId) { list.add("fsLoaded:" + advId); }
        public void onFullScreenVideoLoadFailed(String advId, String msg) { list.add("fsLoadFailed:" + msg); }
        public void onFullScreenVideoPlayStart() { list.add("fsStart"); }
        public void onFullScreenVideoPlayEnd() { list.add("fsEnd"); }
        public void onFullScreenVideoPlayClicked() { list.add("fsClicked"); }
        public void onFullScreenVideoPlayClosed() { list.add("fsClosed"); }
        public void onFullScreenVideoPlayFailed(String msg) { list.add("fsFailed:" + msg); }
    }

    /**
     * Starts the server stand-in, forgets the ad state an earlier test left, and inits the SDK on a
     * game activity with events as its listeners; returns once the ad lists are loaded.
     */
    public static Activity init(Events events) throws Exception {
        Backend.start();
        Backend.received.clear();
        // Dropping the singleton makes getInstance build a fresh SDK with no listeners left over
        // from an earlier test.
        hrsdk.instance = null;
        hrsdk.urlUserAgreement = null;
        AdvManager.rewardAdvs.clear();
        AdvManager.rewardIds.clear();
        // Rewinds the reward counters to 0 and marks both slots as needing a load. The slot lists
        // are cleared so that nothing survives from a previous test.
        AdvManager.indexOfShowReward = 0;
        AdvManager.rewardAdvIndex = 0;
        AdvManager.fullScreenNeedsLoad = true;
        AdvManager.interstitialNeedsLoad = true;
        AdvManager.fullScreenAdvs = null;
        AdvManager.interstitialAdvs = null;
        // Emptying this array makes the wait at the end of init depend on this run's load. An
        // array left by an earlier test would otherwise pass at once.
        AdvRepository.exitReady = new boolean[0];
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The listeners are set before init, so load callbacks raised during init already reach
        // events.
        hrsdk.getInstance().setRewardListener(events);
        hrsdk.getInstance().setInterstitialListener(events);
        hrsdk.getInstance().setFullScreenVideoListener(events);
        hrsdk.getInstance().init(game);
        until(() -> AdvRepository.exitReady.length > 0);
        return game;
    }

    /**
     * Runs the main looper, letting the other threads work, until the condition holds.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // An 8-second limit. Between polls, the main looper is drained and the thread sleeps 20
        // ms, so background threads can post work.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more here, so one that turns true on the last pass still
        // passes. Otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Waits for the ad event record (addRecord) of the given type for the given ad.
     */
    public static JSONObject record(int event, String advId) throws Exception {
        // A one-slot array lets the lambda hand the body out.
        JSONObject[] found = new JSONObject[1];
        until(() -> {
            // Every request is scanned on each poll. If several match, the last one in the list
            // wins.
            for (Backend.Request request : Backend.requests("/advertisement/addRecord")) {
                try {
                    JSONObject body = new JSONObject(request.body);
                    if (body.getInt("event") == event && advId.equals(body.getString("advId"))) {
                        found[0] = body;
                    }
                } catch (Exception e) {
                    // A body that is not JSON or lacks event or advId fails the test at once
                    // instead of timing out.
                    throw new AssertionError(e);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The latest activity started and not yet taken, once there is one.
     */
    public static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so next[0] is tested first. until calls the
        // condition again in its final assert, and the short-circuit stops that call from taking a
        // second intent.
        until(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The text of the SDK's latest toast.
     */
    public static String toast() {
        // Reads the text from tv_toast in the toast's custom view, not from the toast's own
        // message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
