/*
 * Drives the interstitial ad from load to close against the local backend. `shown()` initializes
 * the SDK, loads and shows one ad, and returns the intent the SDK started; each test builds the
 * full-screen activity from that intent. The shared events recorder keeps listener callbacks in
 * firing order, so tests compare exact lists and sublists. The action button moves between three
 * states: download, install when a cached apk exists, and open when the game is installed. Other
 * tests cover a failed download and showing with nothing loaded.
 */
package ads.sdk.core.rewardui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.brasaren.api.HRApplication;
import com.brasaren.api.Interstitial.HRInterstitialActivity;
import com.brasaren.api.R;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class InterstitialTest {
    /**
     * Passed to `AdsTesting.init`; its list holds callback tags in the order the SDK fired them.
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final AdsTesting.Events events = new AdsTesting.Events();

    /**
     * Loads and then shows one interstitial. The exact two-entry assertion requires load to report
     * "loaded" once and show to add only "interShow".
     */
    private Intent shown() throws Exception {
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().loadInterstitialAdv(game);
        AdsTesting.until(() -> events.list.contains("interLoaded:i1"));
        // The big image comes in several parts; "loaded" is told once.
        Thread.sleep(300);
        hrsdk.getInstance().showInterstitialAdv(game);
        assertEquals(List.of("interLoaded:i1", "interShow"), events.list);
        // Building the screen from this intent gives it the same extras the SDK sent.
        return AdsTesting.started();
    }

    @Test
    public void loadThenShowOffersTheGameAndDownloadsItsApk() throws Exception {
        HRInterstitialActivity screen = Robolectric.buildActivity(HRInterstitialActivity.class, shown()).setup().get();
        assertEquals("Deep Fisher", screen.<TextView>findViewById(R.id.hrsdk_interstitial_name).getText());
        assertEquals("Fish the deep sea.", screen.<TextView>findViewById(R.id.hrsdk_interstitial_introduce).getText());
        assertNotNull(screen.bigImageView.getDrawable());
        // The button starts on the download label because no apk for this ad is cached and its
        // package is not installed.
        assertEquals("立即下载", screen.actionButton.getText().toString());

        screen.actionButton.performClick();
        // Event 1 for ad i1 is checked right after the click. Event 2 is checked only once the
        // button reaches the install label, so it must follow the finished download.
        AdsTesting.record(1, "i1");
        AdsTesting.until(() -> "立即安装".equals(screen.actionButton.getText().toString()));
        AdsTesting.record(2, "i1");
        // The saved apk must have the same length as the file the backend serves, so a cut-short
        // download fails here.
        assertEquals(screen.apkFile.length(), new File(Backend.dataDir, "files/game.apk").length());
        // The last started intent is the installer, recognized by the apk MIME type.
        assertEquals("application/vnd.android.package-archive", AdsTesting.started().getType());

        screen.mainLayout.performClick();
        screen.closeButton.performClick();
        // `subList(2, …)` skips the loaded and show events already checked in `shown()`.
        assertEquals(List.of("interClicked", "interClosed"), events.list.subList(2, events.list.size()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedDownloadSavesNothingAndCanBeRetried() throws Exception {
        HRInterstitialActivity screen = Robolectric.buildActivity(HRInterstitialActivity.class, shown()).setup().get();
        // The backend does not serve this path, so the download fails. The button coming back
        // enabled with its first label, and no apk file left, show the screen is ready for a
        // retry.
        screen.downloadUrl = "http://127.0.0.1:18765/files/missing.apk";
        screen.actionButton.performClick();
        AdsTesting.until(() -> screen.actionButton.isEnabled());
        assertEquals("立即下载", screen.actionButton.getText().toString());
        assertFalse(screen.apkFile.exists());
    }

    @Test
    public void buttonInstallsACachedApkOrOpensTheInstalledGame() throws Exception {
        Intent intent = shown();
        Activity app = Robolectric.buildActivity(Activity.class).get();
        // The cache file name is the intent's md5 extra plus ".apk", inside the hrInterstitialAdv
        // cache directory. An empty file is enough to put the button on its install label.
        File apk = new File(FileUtil.getCacheDir(app, "hrInterstitialAdv"), intent.getStringExtra("md5") + ".apk");
        assertTrue(apk.createNewFile());
        HRInterstitialActivity screen = Robolectric.buildActivity(HRInterstitialActivity.class, intent).setup().get();
        assertEquals("立即安装", screen.actionButton.getText().toString());
        screen.actionButton.performClick();
        // Install hands the cached file to the installer, matched by the end of its path.
        assertTrue(AdsTesting.started().getData().getPath().endsWith("/hrInterstitialAdv/" + apk.getName()));

        // Registers the game package with a MAIN/LAUNCHER activity so a launch intent resolves. A
        // fresh screen then offers to open the game even though the cached apk is still there.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.deepfisher";
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        screen = Robolectric.buildActivity(HRInterstitialActivity.class, intent).setup().get();
        assertEquals("打开试玩", screen.actionButton.getText().toString());
        screen.actionButton.performClick();
        assertEquals(main, AdsTesting.started().getComponent());
    }

    @Test
    public void showWithNothingLoadedFails() throws Exception {
        // No load call is made, so show reports the no-ad failure as the only event.
        Activity game = AdsTesting.init(events);
        hrsdk.getInstance().showInterstitialAdv(game);
        assertEquals(List.of("interShowFailed:暂无广告"), events.list);
    }
}
