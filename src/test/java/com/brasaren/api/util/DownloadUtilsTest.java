/*
 * Drives DownloadUtils against Robolectric's DownloadManager. Building two downloaders for the
 * same product leaves one queued request, held by the second, and no callback fires while they are
 * built. A completion broadcast for a successful request calls the callback and starts an
 * ACTION_VIEW install intent for the file, whose path ends in hrDownload followed by the product
 * id. A failed request of another product calls onLoadFailed and shows the "下载失败" toast.
 */
package com.brasaren.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brasaren.api.CoreTesting;
import com.brasaren.api.HRApplication;
import com.brasaren.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdk.callback.LifecycleCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class DownloadUtilsTest {

    @Test
    public void oneDownloadPerProductThenInstallOrFailureToast() throws Exception {
        // Starts the local server that serves the download URL.
        CoreTesting.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        final List<String> calls = new ArrayList<>();
        LifecycleCallback callback = new LifecycleCallback() {
            @Override
            public void onLoadStart() {
                calls.add("start");
            }

            @Override
            public void onLoadSuccess() {
                calls.add("success");
            }

            @Override
            public void onLoadFailed() {
                calls.add("failed");
            }
        };
        String url = "http://127.0.0.1:18765/files/game.apk";

        DownloadUtils first = new DownloadUtils(activity, url, "p7", "Star Miner", callback);
        DownloadUtils second = new DownloadUtils(activity, url, "p7", "Star Miner", callback);
        // The first downloader's id has no request, because the second one for product "p7" holds
        // the only queued request.
        assertNull(downloads.getRequest(first.downloadId));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(List.of(), calls);

        // Marking the request and broadcasting the completion, then idling the main looper,
        // delivers the result to the receiver.
        shadowOf(downloads.getRequest(second.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // The callback sees onLoadSuccess before onLoadStart.
        assertEquals(List.of("success", "start"), calls);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file path ends in hrDownload followed by the product id.
        assertTrue(install.getData().getPath().endsWith("/hrDownload/p7"));

        // Product "p8" gets its own request; marking it as failed must add only "failed" to the
        // calls.
        DownloadUtils other = new DownloadUtils(activity, url, "p8", "Fruit Link", callback);
        shadowOf(downloads.getRequest(other.downloadId)).setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success", "start", "failed"), calls);
        assertEquals("下载失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
    }
}
