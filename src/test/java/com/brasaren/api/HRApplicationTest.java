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
import java.util.List;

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
            MatrixCursor cursor = new MatrixCursor(new String[]{"oaid"});
            cursor.addRow(new Object[]{"oaid-42"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    @Before
    public void setUp() throws Exception {
        CoreTesting.reset();
    }

    @Test
    public void startFindsTheDeviceIdAndReportsFirstRunAndEveryLaunch() throws Exception {
        HRApplication app = (HRApplication) RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "oaid.google";
        Robolectric.buildContentProvider(IdService.class).create(info);
        File marker = new File(app.getFilesDir(), "hrsdk_files_tool");
        marker.delete();
        CompatUtils.listener = null;
        backend.Backend.received.clear();

        app.onCreate();

        assertEquals("oaid-42", ClientIdentity.Holder.INSTANCE.clientId);
        assertEquals(MD5Util.getStrMD5("oaid-42"), CacheInfo.guid);
        assertTrue(SdkStorage.get("guidneedcommit", false));
        assertTrue(marker.exists());
        assertTrue(OkhttpNetwork.okHttpClient_PostJsonStr.interceptors().get(0) instanceof HttpLoggingInterceptor);
        assertEquals(1, CoreTesting.await("/hr/special-event", "event", "initCallBack", 1).size());
        List<JSONObject> launch = CoreTesting.await("/hr/special-event", "event", "AppLaunchEvent", 1);
        assertEquals(CacheInfo.guid, launch.get(0).getJSONObject("info").getString("CacheGuid"));
        JSONObject launchEvent = CoreTesting.await("/hr/data-center-event", "event_type", "launch", 1).get(0);
        assertEquals(CacheInfo.guid, launchEvent.getString("cache_guid"));
        assertEquals(Build.MODEL, launchEvent.getString("value2"));

        // a later start reports the launch only
        backend.Backend.received.clear();
        app.onCreate();
        assertEquals(1, CoreTesting.await("/hr/special-event", "event", "AppLaunchEvent", 1).size());
        assertEquals(1, CoreTesting.await("/hr/data-center-event", "event_type", "launch", 1).size());
        assertEquals(0, CoreTesting.bodies("/hr/special-event", "event", "initCallBack").size());
    }
}
