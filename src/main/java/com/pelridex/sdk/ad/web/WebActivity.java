/*
 * Shows a web page inside an activity. It reads a title and a link from the launching Intent and
 * shows the title in an action bar whose back button finishes the activity. It then loads the link
 * in a WebView with JavaScript on, and page scripts can reach a JsTracker object under the name
 * jsTracker.
 */
package com.pelridex.sdk.ad.web;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelridex.sdk.R;
import com.pelridex.sdk.ad.tracker.js.JsTracker;

/**
 * web落地页
 */
public class WebActivity extends Activity {
    private String title;
    private String link;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wn_ad_activity_web);

        // Both values come from the caller's Intent extras under the keys title and link; a
        // missing extra yields null.
        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");

        WebView webView;
        findViewById(R.id.rl_action_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.action_bar_back).setOnClickListener(new ViewGroup.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.action_bar_title)).setText(title);
        webView = findViewById(R.id.webview);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The interface is added before loadUrl so that it exists on the first page the view
        // loads.
        webView.addJavascriptInterface(new JsTracker(this), "jsTracker");
        webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);

        webSettings.setUserAgentString(webSettings.getUserAgentString());
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(link);
    }
}
