/*
 * Shows a single web page inside the app. onCreate configures the WebView's settings and picks a
 * cache mode from the current network state. It then removes several named JavaScript interfaces,
 * attaches a progress chrome client and loads the address passed in the launching Intent. The back
 * button only finishes the activity.
 */
package com.brasaren.api.activity;

import ads.sdk.core.web.ProgressWebChromeClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brasaren.api.R;
import com.brasaren.api.util.KLog;

/**
 * innerWebView显示Web页面
 */
public class WebActivity extends Activity {
    public WebView webView;
    public TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.wv);
        titleView = findViewById(R.id.tvTitle);
        // The lambda forwards to onBackClick, which only calls finish().
        findViewById(R.id.back).setOnClickListener(v->onBackClick(v));

        //webView的配置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // These two setters exist only from API 16 up, so the check keeps older devices from
        // calling methods they lack. The settings stop pages loaded from file URLs from reading
        // other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With this mode an HTTPS page never loads HTTP sub-resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check below
        // treats as offline.
        NetworkInfo networkInfo = conman.getActiveNetworkInfo();
        boolean isNetConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        // When online the normal cache rules apply. When offline, cached copies are used even if
        // stale, and the network is tried only when nothing is cached.
        settings.setCacheMode(isNetConnected ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 清除系统接口，以免前端调用
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            // Ignore exceptions when removing the interfaces
        }

        ProgressWebChromeClient webChromeClient = new ProgressWebChromeClient(this);
        webView.setWebChromeClient(webChromeClient);

        Intent intent = getIntent();
        // The launching Intent must put the address under the "url" extra; nothing here checks it
        // before loadUrl.
        String url = intent.getStringExtra("url");
        KLog.e("url:"+url);
        webView.loadUrl(url);
    }

    private void onBackClick(View v) {
        finish();
    }

}
