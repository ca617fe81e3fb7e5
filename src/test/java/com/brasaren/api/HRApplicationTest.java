/*
 * Runs HRApplication's start under Robolectric against the local server and checks what it derives
 * and what it sends. A content provider registered under the authority "oaid.google" returns a
 * fixed id, which the start turns into the client id and, hashed by MD5Util, into the cache guid.
 * The test then polls the bodies the server recorded: the first start must send one init callback,
 * one launch special event and one launch data-center event, and a second start adds only the two
 * launch reports. Requests from an earlier start in this JVM can still arrive late, so every count
 * keeps only bodies carrying this start's guid.
 */
package com.brasaren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;

import com.brasaren.api.common.net.OkhttpNetwork;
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

import java.io.File;

import app.stats.CacheInfo;
import okhttp3.logging.HttpLoggingInterceptor;
import sdk.util.ClientIdentity;
import sdk.util.CompatUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class HRApplicationTest {

    /** A device's Google advertising-id service, as the provider stand-in reaches it. */
    public static class IdService extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single "oaid" column with one row; its value is what the test later expects as the
            // client id and, hashed, as the guid.
            MatrixCursor cursor = new MatrixCursor(new String[]{"oaid"});
            cursor.addRow(new Object[]{"oaid-42"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The start only queries this provider, so the remaining members return neutral
            // values.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Waits for count special events of this name sent with this start's guid, and counts them. */
    private static int specialEvents(String event, int count) throws Exception {
        // Each round restarts from zero, so n is the current total of matching bodies rather than
        // a running sum.
        int n = 0;
        // At most 400 rounds of 20 ms. The loop stops at the first round where n reaches count, so
        // it returns that round's total, or whatever it has once the rounds run out.
        for (int i = 0; i < 400 && n < count; i++) {
            n = 0;
            // A count of 0 makes await return at once with the bodies received so far, because its
            // size check can never be below 0.
            for (JSONObject body : CoreTesting.await("/hr/special-event", "event", event, 0)) {
                // getJSONObject and getString throw JSONException for a body that has no "info"
                // object or no "CacheGuid" field.
                n += CacheInfo.guid.equals(body.getJSONObject("info").getString("CacheGuid")) ? 1 : 0;
            }
            Thread.sleep(20);
        }
        return n;
    }

    @Before
    public void setUp() throws Exception {
        // Clears the SDK singletons and the server's received requests, so nothing a previous test
        // stored is seen here.
        CoreTesting.reset();
    }

    @Test
    public void startFindsTheDeviceIdAndReportsFirstRunAndEveryLaunch() throws Exception {
        HRApplication app = (HRApplication) RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "oaid.google";
        // Registers IdService under the authority the start queries for the device id.
        Robolectric.buildContentProvider(IdService.class).create(info);
        // Deleting the marker makes this start a first run; the start creates the file again, as
        // asserted below.
        File marker = new File(app.getFilesDir(), "hrsdk_files_tool");
        marker.delete();
        CompatUtils.listener = null;
        backend.Backend.received.clear();

        // Robolectric already ran onCreate once before setUp. This second call runs with the
        // provider and the cleared marker in place, which is why the counts below match on this
        // start's guid.
        app.onCreate();

        assertEquals("oaid-42", ClientIdentity.Holder.INSTANCE.clientId);
        // The guid is the MD5 of the client id, "oaid-42" here.
        assertEquals(MD5Util.getStrMD5("oaid-42"), CacheInfo.guid);
        assertTrue(SdkStorage.get("guidneedcommit", false));
        assertTrue(marker.exists());
        // The shared OkHttp client's first interceptor must be the logging one.
        assertTrue(OkhttpNetwork.okHttpClient.interceptors().get(0) instanceof HttpLoggingInterceptor);
        // requests of the start before this one may still arrive: count those with this guid only
        assertEquals(1, specialEvents("initCallBack", 1));
        assertEquals(1, specialEvents("AppLaunchEvent", 1));
        // The launch data-center event is matched by this start's cache_guid; it must carry event
        // type "launch" and the device model in value2.
        JSONObject launchEvent = CoreTesting.await("/hr/data-center-event", "cache_guid", CacheInfo.guid, 1).get(0);
        assertEquals("launch", launchEvent.getString("event_type"));
        assertEquals(Build.MODEL, launchEvent.getString("value2"));

        // a later start reports the launch only
        app.onCreate();
        // After the second start there are two launch reports with the same guid. The init
        // callback stays at one, because the marker file now exists.
        assertEquals(2, specialEvents("AppLaunchEvent", 2));
        assertEquals(2, CoreTesting.await("/hr/data-center-event", "cache_guid", CacheInfo.guid, 2).size());
        assertEquals(1, specialEvents("initCallBack", 1));
    }
}
