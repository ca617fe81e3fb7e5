/*
 * Checks what MyApplication's start leaves behind when Robolectric creates the app before each
 * test. It also checks that a worker thread's uncaught exception is printed without stopping the
 * app. Backend.start runs once before the class's tests.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelridex.union.sdk.UnionAdSdk;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import app.stats.CacheInfo;
import backend.Backend;

import org.cocos2dx.javascript.api.BuglyIO;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    @Test
    public void appStartSetsUpTheShell() throws Exception {
        // Robolectric builds the manifest's application class and runs its onCreate before the
        // test, so the cast and the static fields already hold.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.applicationContext);
        assertEquals("csj", MyApplication.map.get(15));
        assertNull(MyApplication.map.get(18));
        assertTrue(Fresco.isInitialized());
        assertSame(app, BuglyIO.context);
        Shell.freshUnionSdk();
        assertSame(app, UnionAdSdk.getContext());
        assertEquals("hr_union_app", UnionAdSdk.getAppId());
        assertEquals("tt01", UnionAdSdk.getChannel());
        // HRApplication's start reports go out
        assertEquals("launch", Shell.awaitPost("HRDataCenterEventUrl", "\"cache_guid\":\"" + CacheInfo.guid).getString("event_type"));
    }

    @Test
    public void crashGuardPrintsAWorkerThreadsExceptionAndTheAppRunsOn() throws Exception {
        // System.err is swapped for a buffer to capture the guard's output, and restored in
        // finally so later tests print normally.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            worker.join();
            // Right after the worker dies nothing is printed yet; the exception text appears only
            // after Shell.idle().
            assertFalse(err.toString().contains("boom"));
            Shell.idle();
        } finally {
            System.setErr(old);
        }
        assertTrue(err.toString().contains("IllegalStateException: boom"));
    }
}
