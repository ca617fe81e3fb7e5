/*
 * Drives WebActivity through Robolectric. An Intent carrying title and link extras starts it, and
 * the test reads back the action bar title, the WebView's last loaded URL and the JavaScript
 * interface named jsTracker from the shadow. It then clicks the back view and expects the activity
 * to be finishing.
 */
package com.pelridex.sdk.ad.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelridex.sdk.R;
import com.pelridex.sdk.ad.tracker.js.JsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheLinkWithTheJsTrackerAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "Ad page").putExtra("link", "http://127.0.0.1:18765/landing");
        // setup() runs create, start and resume, so the view lookups below see the laid-out
        // screen.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Ad page", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18765/landing", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("jsTracker") instanceof JsTracker);
        page.findViewById(R.id.action_bar_back).performClick();
        assertTrue(page.isFinishing());
    }
}
