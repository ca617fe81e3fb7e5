/*
 * Tests `checkUpdate`. With the pending-activation flag set, it posts /hr/activate, an addRecord
 * with event 3 and an "active" data-center event, then clears the flag. When the reply names a
 * newer version it opens `UpdateDialog`. The update button starts `DownloadService`, which the
 * test builds and starts by hand, and the apk reaches the installer as a FileProvider content URI.
 * The second test covers a forced update that hides close and ignores back, a failed download that
 * re-enables the button, and a reply with no newer version that opens no new dialog.
 */
package com.brasaren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brasaren.api.SdkIO.dialog.NumberProgressBar;
import com.brasaren.api.SdkIO.service.DownloadService;
import com.brasaren.api.util.MD5Util;
import com.data.store.SdkStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.update.dialog.UpdateDialog;
import backend.Backend;
import sdk.util.ClientIdentity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class CheckUpdateTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        CoreTesting.reset();
        // A fixed client id makes the guid the MD5 of "dev-1", which the test can compute.
        ClientIdentity.Holder.INSTANCE.clientId = "dev-1";
        // True marks an activation still to report; the tests wait for `checkUpdate` to turn it
        // false.
        SdkStorage.put("guidneedcommit", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Finds a view by its resource name through `getIdentifier` in the dialog's package.
     */
    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    private static UpdateDialog awaitUpdateDialog() throws InterruptedException {
        // Waits until the newest dialog is a showing `UpdateDialog`.
        CoreTesting.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pendingActivationIsReportedAndANewerVersionIsDownloadedAndInstalled() throws Exception {
        hrsdk.getInstance().checkUpdate(activity);

        String guid = MD5Util.getStrMD5("dev-1");
        JSONObject activate = CoreTesting.await("/hr/activate", null, null, 1).get(0);
        assertEquals("HR", activate.getString("game"));
        assertEquals(guid, activate.getJSONObject("deviceInfo").getString("guid"));
        assertEquals(120, activate.getJSONObject("deviceInfo").getInt("version"));
        JSONObject record = CoreTesting.await("/advertisement/addRecord", "event", 3, 1).get(0);
        assertEquals("tt01", record.getString("code"));
        // The sign is the MD5 of the app key, code, event and guid joined in that order, with the
        // event written as "3".
        assertEquals(MD5Util.getStrMD5("hr_app_key" + "tt01" + "3" + guid), record.getString("sign"));
        assertEquals(1, CoreTesting.await("/hr/data-center-event", "event_type", "active", 1).size());

        UpdateDialog dialog = awaitUpdateDialog();
        CoreTesting.until(() -> !SdkStorage.get("guidneedcommit", true));
        assertEquals("发现新版本 1.2.1", ((TextView) view(dialog, "hrsdk_tv_title")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "hrsdk_ib_close").getVisibility());

        view(dialog, "hrsdk_btn_update").performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the test builds the
        // service and calls `startCommand` itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        CoreTesting.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from this authority. Its size must equal the served
        // apk, and the progress bar must end at 100.
        assertEquals("com.pelbezo.hr.hrFileProvider", install.getData().getAuthority());
        assertEquals(new File(Backend.dataDir, "files/game.apk").length(),
                app.getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
        assertEquals(100, ((NumberProgressBar) view(dialog, "hrsdk_np_bar")).progress);
    }

    @Test
    public void forcedUpdateCannotBeClosedIsRetriedAfterAFailedDownloadAndNoDialogWithoutANewerVersion() throws Exception {
        try {
            Backend.routes.put("/hr/activate", request -> Backend.Reply.json(
                    "{\"code\":\"查询成功\",\"version\":\"1.2.1\",\"url\":\"http://127.0.0.1:18765/files/missing.apk\",\"level\":1}"));
            hrsdk.getInstance().checkUpdate(activity);
            UpdateDialog dialog = awaitUpdateDialog();
            assertEquals(View.GONE, view(dialog, "hrsdk_ib_close").getVisibility());
            // A full back press, down then up, must leave the forced dialog open.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(dialog.isShowing());
            TextView update = (TextView) view(dialog, "hrsdk_btn_update");
            update.performClick();
            // The button stays disabled while downloading and comes back enabled with its update
            // label after the download fails.
            assertFalse(update.isEnabled());
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            CoreTesting.until(update::isEnabled);
            assertEquals("立即更新", update.getText().toString());

            // Version 1.2.0 is not newer. The flag is set again and the received log cleared so
            // the await sees only this new request.
            Backend.routes.put("/hr/activate", request -> Backend.Reply.json("{\"code\":\"查询成功\",\"version\":\"1.2.0\"}"));
            SdkStorage.put("guidneedcommit", true);
            Backend.received.clear();
            hrsdk.getInstance().checkUpdate(activity);
            CoreTesting.await("/hr/activate", null, null, 1);
            CoreTesting.until(() -> !SdkStorage.get("guidneedcommit", true));
            shadowOf(Looper.getMainLooper()).idle();
            // The newest dialog is still the earlier one, so no update dialog opened this time.
            assertTrue(ShadowDialog.getLatestDialog() == dialog);
            assertFalse(SdkStorage.get("guidneedcommit", true));
        } finally {
            Backend.routes.put("/hr/activate", Backend.data("activate.json"));
        }
    }
}
