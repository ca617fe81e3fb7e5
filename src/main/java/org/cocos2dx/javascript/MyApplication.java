/*
 * Sets up process-wide services before any activity starts: multidex, a WebView data directory for
 * secondary processes, a crash handler that prints stack traces, storage, Fresco image loading,
 * Bugly reporting and the union ad SDK. It also fills a shared table from numeric ad network ids
 * to names, which the ad wrappers read when they report shows and clicks to TrackIO.
 * applicationContext points at this object once onCreate has run.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.data.store.SdkStorage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.brasaren.api.HRApplication;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;
import com.pelridex.sdk.WNAdConfig;
import com.pelridex.union.sdk.UnionAdSdk;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.api.BuglyIO;

public class MyApplication extends HRApplication {
    private static final String TAG = "MyApplication";
    /**
     * Null until onCreate runs.
     */
    public static MyApplication applicationContext;

    /**
     * Filled by initMap during onCreate; ids that were never put, such as 18 or 20, return null
     * from get.
     */
    public static Map<Integer, String> map = new HashMap<>();


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before code in the secondary dex files is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        applicationContext = this;

        // Installs an empty VmPolicy in place of the default one; detectFileUriExposure is called
        // after build, so it does not change the policy that was set.
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // From Android P a WebView data directory cannot be shared between processes, so any
        // process other than the main one gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName(); // 当前包名
            if (!packageName.equals(processName)) // 判断不等于默认进程名称
            {
                WebView.setDataDirectorySuffix(processName); // 设置WebView内核数据目录后缀
            }
        }

        Cockroach.install(new Cockroach.ExceptionHandler() {

            // 处理捕获的异常
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                // The handler passed to Cockroach only prints the throwable's stack trace, posted
                // to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            throwable.printStackTrace();

                        } catch (Throwable e) {
                        }
                    }
                });
            }
        });

        SdkStorage.init(this).build();
        Fresco.initialize(this);
        BuglyIO.init(this.getApplicationContext());

        // initMap fills the shared table before any ad activity can report an event.
        initMap();
        initUnionSdk();
    }

    /**
     * Starts the union ad SDK with this app's id (the UnionAppId setting) and channel (HRChannel).
     */
    public void initUnionSdk() {
        UnionAdSdk.initialize(new WNAdConfig.Builder()
                .setContext(this)
                .setAppId(PropertiesUtil.getString(this, "config.properties", "UnionAppId"))
                .setChannel(MetaUtil.getInstance().getMetaStrOfApplication(this, "HRChannel"))
                .build());
    }

    /**
     * Uses put, so a second call rewrites the same entries without adding duplicates.
     */
    public void initMap(){
        map.put(1,"facebook");
        map.put(2,"admob");
        map.put(3,"inmobi");
        map.put(4,"flurry");
        map.put(5,"applovin");
        map.put(6,"mintegral");
        map.put(7,"mopub");
        map.put(8,"ylh");
        map.put(9,"chartboost");
        map.put(10,"tapjoy");
        map.put(11,"tronsource");
        map.put(12,"unityads");
        map.put(13,"vungle");
        map.put(14,"adcolony");
        map.put(15,"csj");
        map.put(16,"jlcm");
        map.put(17,"oneway");
        map.put(19,"jsy");
        map.put(21,"appnext");
        map.put(22,"baidu");
        map.put(23,"nend");
        map.put(24,"maio");
        map.put(25,"startapp");
        map.put(26,"superawesome");
        map.put(28,"ks");
        map.put(29,"sigmob");
        map.put(36,"ogury");
        map.put(37,"fyber");
    }

}
