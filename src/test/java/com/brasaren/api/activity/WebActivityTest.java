/*
 * Opens WebActivity with a "url" extra. It checks that the page loads that URL, that the WebView
 * refuses mixed content, that the page title reaches the title view, and that the back button
 * finishes the activity.
 */
package com.brasaren.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.brasaren.api.HRApplication;
import com.brasaren.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HRApplication.class)
public class WebActivityTest {

    @Test
    public void pageLoadsTheUrlTakesItsTitleAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://127.0.0.1:18765/ua");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:18765/ua", shadowOf(activity.webView).getLastLoadedUrl());
        // a secure page takes no plain HTTP scripts
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        // Robolectric's WebView fetches nothing, so the title callback is called by hand with the
        // page's title text.
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "用户协议");
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
