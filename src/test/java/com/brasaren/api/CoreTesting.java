package com.brasaren.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.sdk.core.report.HeartbeatReporter;
import app.promo.dialog.AgreementDialog;
import app.promo.dialog.BannerMoreGameDialog;
import app.promo.dialog.MoreGameDialog;
import app.update.manager.ForceUpdateFlag;
import app.update.manager.UpdateManager;
import backend.Backend;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Test support for the HR SDK core: the server stand-in, a clean SDK, and waiting on the main looper.
 */
public final class CoreTesting {

    /** Starts the server stand-in and forgets the SDK singletons an earlier test left in this JVM. */
    public static void reset() throws Exception {
        Backend.start();
        hrsdk.instance = null;
        hrsdk.urlUserAgreement = null;
        hrsdk.urlPrivacyPolicy = null;
        hrsdk.lastEventData = null;
        HeartbeatReporter.instance = null;
        AgreementDialog.instance = null;
        BannerMoreGameDialog.instance = null;
        MoreGameDialog.instance = null;
        UpdateManager.instance = null;
        ForceUpdateFlag.forced = false;
        Backend.received.clear();
    }

    /** Runs the main looper (and lets other threads work) until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The system finishes the one download asked for, and its completion is broadcast. */
    public static void finishDownload(Context context) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        long id = 0;
        while (manager.getRequest(id) == null) {
            id++;
        }
        shadowOf(manager.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON bodies received on a path whose field key has the given value (any value if null). */
    public static List<JSONObject> bodies(String path, String key, Object value) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (Backend.Request request : Backend.requests(path)) {
            JSONObject body = new JSONObject(request.body);
            if (value == null || String.valueOf(value).equals(body.optString(key))) {
                list.add(body);
            }
        }
        return list;
    }

    /** Waits until count such bodies arrived, and returns them. */
    public static List<JSONObject> await(String path, String key, Object value, int count) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (bodies(path, key, value).size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return bodies(path, key, value);
    }
}
