package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.StandInNetwork;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.PropertiesUtil;
import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionSdkTestSupport;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.cocos2dx.javascript.api.TrackManager;
import org.cocos2dx.javascript.api.WeChatManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: a fresh game per test, the launcher start, and waits for what goes out. */
public final class Shell {
    private Shell() {
    }

    /** Clears what stays between tests in one JVM: the managers' singletons and the stand-ins' and server's records. */
    public static void reset() throws Exception {
        Backend.start();
        Backend.received.clear();
        for (Class<?> type : new Class<?>[]{RewardVideo.class, InterstitialAd.class, InterstitialPic.class, NativeAd.class}) {
            setStatic(type, "instance");
        }
        setStatic(TrackManager.class, "manager");
        setStatic(WeChatManager.class, "manager");
        AppActivity.appActivity = null;
        hrsdk.instance = null;
        hrsdk.urlUserAgreement = null;
        hrsdk.lastEventData = null;
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        Tracking.calls.clear();
        WXAPIFactory.sent.clear();
        WXAPIFactory.nextAuthErrCode = BaseResp.ErrCode.ERR_OK;
        StandInNetwork.nextLoadError = null;
        StandInNetwork.nextPlayFails = false;
        StandInNetwork.nextNativeExpress = false;
    }

    /** The union ad SDK as this test's app start leaves it (the JVM keeps an earlier test's SDK). */
    public static void freshUnionSdk() throws Exception {
        UnionSdkTestSupport.uninitialized();
        ((MyApplication) RuntimeEnvironment.getApplication()).initUnionSdk();
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the manifest's launcher the way Android does, and lets the first loads answer. */
    public static AppActivity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        idle();
        return game;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the game's JavaScript to be sent a script starting with prefix, and returns it. */
    public static String awaitJs(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
                for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
                    if (script.startsWith(prefix)) {
                        return script;
                    }
                }
            }
            Thread.sleep(10);
        }
        fail("no JS call " + prefix + " in " + Cocos2dxJavascriptJavaBridge.evaluated);
        return null;
    }

    /** Runs the main looper, letting other threads work, until the condition holds (8 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The JSON argument of a JS callback such as cc.AnysdkMgr.RewardCallback('{...}'). */
    public static JSONObject jsArgument(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
    }

    /** Waits for the server stand-in to receive a JSON body holding text at the URL of a setting, and returns it. */
    public static JSONObject awaitPost(String urlKey, String text) throws Exception {
        String path = new URL(PropertiesUtil.getString(RuntimeEnvironment.getApplication(), "config.properties", urlKey)).getPath();
        for (int i = 0; i < 400; i++) {
            for (Backend.Request request : Backend.requests(path)) {
                if (request.body.contains(text)) {
                    return new JSONObject(request.body);
                }
            }
            idle();
            Thread.sleep(20);
        }
        fail("no post with " + text + " at " + path + " in " + Backend.received);
        return null;
    }

    /** Signs the installed app with a certificate of these bytes, whose MD5 is the reward-key salt. */
    public static String signWith(byte[] certificate) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
        return md5(certificate);
    }

    public static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** The text of the app's own toast (CommonUtil.showToast). */
    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
