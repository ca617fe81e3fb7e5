package com.pelridex.union.sdk;

import android.app.Application;
import android.content.Context;

import com.pelridex.sdk.WNAdConfig;
import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.union.sdk.core.ActivityLifecycleTracker;
import com.pelridex.union.sdk.network.StubAdNetwork;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: each Robolectric test is a fresh app process, so the SDK singleton that the JVM keeps
 * from an earlier test is dropped before the app's start is played again.
 */
public class UnionSdkTestSupport {

    /** The SDK as a fresh process has it before the app's start calls initialize. */
    public static void uninitialized() throws Exception {
        Field instance = UnionAdSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // MyApplication's start may have initialized it already: forget its duration tracker too
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(RuntimeEnvironment.getApplication())).removeIf(c -> c instanceof ActivityLifecycleTracker);
        StubAdNetwork.next = StubAdNetwork.Outcome.FILL;
    }

    /** The app's start: initialize with the Application, app id "app1" and channel "ch1". */
    public static Context initialized() throws Exception {
        uninitialized();
        Context app = RuntimeEnvironment.getApplication();
        UnionAdSdk.initialize(new WNAdConfig.Builder().setContext(app).setAppId("app1").setChannel("ch1").build());
        return app;
    }

    /** The events that ReportHandler has reported, one line each. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportHandler.TAG)) {
            events.add(item.msg);
        }
        return events;
    }
}
