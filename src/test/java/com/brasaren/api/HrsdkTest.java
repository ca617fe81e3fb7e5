/*
 * Exercises the hrsdk singleton inside a Robolectric activity, with the local server recording
 * what it is sent. The tests cover the heartbeat's timing, the agreement dialog and its links,
 * account fields attached to later events, and the signing and deduplication of data-center
 * events. setUp resets the SDK state and fixes the client id, so the guid the SDK derives is known
 * ahead of time. The tests move the main looper's virtual clock with idleFor and then read the
 * server's recorded bodies through CoreTesting.await.
 */
package com.brasaren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.brasaren.api.activity.WebActivity;
import com.brasaren.api.util.MD5Util;
import com.data.store.SdkStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sdk.util.ClientIdentity;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class HrsdkTest {
    /**
     * Kept so that tests can change the activity's window focus, which starts and stops the
     * heartbeat.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        CoreTesting.reset();
        // Set before any SDK call, so every event's guid is MD5("dev-1"), as the account test
        // asserts.
        ClientIdentity.Holder.INSTANCE.clientId = "dev-1";
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @Test
    public void heartbeatBeatsAtFirstFocusedSecondAndEveryTenWhileFocused() throws Exception {
        hrsdk.getInstance().init(activity);
        // Focus is gained at virtual second 0, held for ten seconds, then lost, and thirty more
        // unfocused seconds pass. Only the beats at 0 and 10 may be sent, none during the
        // unfocused span.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        controller.windowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        List<JSONObject> beats = CoreTesting.await("/hr/data-center-event", "event_type", "xintiao", 2);
        List<String> values = new ArrayList<>();
        for (JSONObject beat : beats) {
            values.add(beat.getString("value"));
        }
        // The beats may reach the server in either order, so the values are sorted before they are
        // compared.
        Collections.sort(values);
        assertEquals(List.of("0", "10"), values);
        // Ten focused seconds are expected to give a play time of 11, not 10.
        assertEquals(11, hrsdk.getInstance().getPlayTime());
    }

    @Test
    public void agreementDialogLinksOpenThePagesAndShowsUntilAgreed() throws Exception {
        // A comma-separated pair: the first URL is opened by text_u1 and the second by text_u2, as
        // the asserts below check.
        hrsdk.getInstance().setUserAgreementAndPrivacyPolicyUrl("http://127.0.0.1:18765/ua,http://127.0.0.1:18765/pp");
        hrsdk.getInstance().init(activity);
        // Runs the posted work so that the dialog is showing before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.text_u1).performClick();
        // Each link starts WebActivity with the page address in its "url" extra.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/ua", page.getStringExtra("url"));
        dialog.findViewById(R.id.text_u2).performClick();
        assertEquals("http://127.0.0.1:18765/pp", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Agreeing closes the dialog and stores "AgreementDialog" as true. A later init then shows
        // no new dialog, so the latest dialog is still the same object.
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SdkStorage.get("AgreementDialog", false));
        hrsdk.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // on demand it shows again; disagreeing ends the game's activity
        hrsdk.getInstance().showAgreementDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountCallsAreStoredAndSentWithLaterEvents() throws Exception {
        hrsdk sdk = hrsdk.getInstance();
        // A login before init stores nothing; the same login after init stores userId 7 in the
        // "hrsdk" preferences.
        sdk.login(activity, 7);
        assertFalse(activity.getSharedPreferences("hrsdk", 0).contains("userId"));
        sdk.init(activity);
        sdk.login(activity, 7);
        assertEquals(7, activity.getSharedPreferences("hrsdk", 0).getInt("userId", 0));

        // These values are stored in the SDK and must appear in the next data-center event,
        // together with the guid derived from "dev-1".
        sdk.set_channel("ch9");
        sdk.set_openid("op1");
        sdk.set_user_register_time("20260101");
        sdk.sendHRDataCenterEvent(new HashMap<>(java.util.Map.of("event_type", "level_up")));
        JSONObject event = CoreTesting.await("/hr/data-center-event", "event_type", "level_up", 1).get(0);
        assertEquals("ch9", event.getString("channel"));
        assertEquals("op1", event.getString("openid"));
        assertEquals("20260101", event.getString("user_register_time"));
        assertEquals(MD5Util.getStrMD5("dev-1"), event.getString("guid"));

        // a GUID kept in the shared Documents file wins over the device id's
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        documents.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(documents, ".ll"))) {
            out.write("guid-from-file".getBytes());
        }
        assertEquals("guid-from-file", new hrsdk().getGUID());
        // getChannel is still asserted as "tt01" here, although "ch9" was set above for events.
        assertEquals("tt01", sdk.getChannel());
    }

    @Test
    public void dataCenterEventIsSignedAndARepeatedAdClickIsDropped() throws Exception {
        hrsdk sdk = hrsdk.getInstance();
        // The same ad click is sent twice; the server must receive only one of them.
        for (int i = 0; i < 2; i++) {
            HashMap<String, Object> click = new HashMap<>();
            click.put("event_type", "ad");
            click.put("value", "click_ad");
            click.put("level", 3);
            sdk.sendHRDataCenterEvent(click);
        }
        HashMap<String, Object> other = new HashMap<>();
        other.put("event_type", "other");
        sdk.sendHRDataCenterEvent(other);

        // Waiting first for the later "other" event gives a second click time to arrive before the
        // clicks are counted.
        CoreTesting.await("/hr/data-center-event", "event_type", "other", 1);
        List<JSONObject> clicks = CoreTesting.await("/hr/data-center-event", "value", "click_ad", 1);
        assertEquals(1, clicks.size());
        JSONObject click = clicks.get(0);
        // The SDK adds game "hr" and channel "tt01" to the body, and it never sends appkey.
        assertEquals("hr", click.getString("game"));
        assertEquals("tt01", click.getString("channel"));
        assertNull(click.opt("appkey"));
        // Rebuilds the signature: take the body's keys except "sign", add "appkey", sort them, and
        // join the values, using "hr_data_center_key" for appkey. For example, keys {appkey,
        // channel, event_type} give "hr_data_center_key" + "tt01" + "ad", and the sign must be the
        // MD5 of that string. getString turns the level 3 into "3".
        List<String> keys = new ArrayList<>();
        click.keys().forEachRemaining(keys::add);
        keys.remove("sign");
        keys.add("appkey");
        Collections.sort(keys);
        StringBuilder signed = new StringBuilder();
        for (String key : keys) {
            signed.append(key.equals("appkey") ? "hr_data_center_key" : click.getString(key));
        }
        assertEquals(MD5Util.getStrMD5(signed.toString()), click.getString("sign"));
    }
}
