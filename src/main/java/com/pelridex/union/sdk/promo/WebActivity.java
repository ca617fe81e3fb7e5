/*
 * Shows a WebView that holds either the SDK daily-bonus page, whose URL is built here with a
 * signed query of app and device values, or a share page whose URL arrives in the intent. The
 * activity is exposed to page script as a bridge, and each bridge method acts only while ownPage
 * is true; ownPage is recomputed from the origin of every page that starts loading. Page show,
 * reward, share and close go to the static PromoCallbacks listener that matches the action, and
 * open, reward, share and close are also reported through ReportHandler. onDestroy notifies that
 * listener and then clears it.
 */
package com.pelridex.union.sdk.promo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.union.sdk.R;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.common.SdkEnvironment;
import com.pelridex.union.sdk.report.WebErrorReporter;
import com.pelridex.union.sdk.storage.SdkPreferences;
import com.pelridex.union.sdk.util.ImageLoader;
import com.pelridex.union.sdk.util.SdkUtils;
import com.pelridex.union.sdk.util.WxShareHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity {

    private int action;
    private String userId;
    private String uuid;
    private WebView webView;
    /** 当前页面是否为 SDK 自己的页面（签到页或分享页的源）；只有它能使用桥接方法 */
    private volatile boolean ownPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wn_activity_web);

        // A missing "action" extra falls back to the daily-bonus page. The value then picks the
        // URL, the listener and the action-bar title.
        action = getIntent().getIntExtra("action", PromoCallbacks.ACTION_DAILY_BONUS);
        userId = getIntent().getStringExtra("userId");
        uuid = getIntent().getStringExtra("uuid");

        // Only the daily-bonus page shows the action bar. Any other action value gets the share
        // title, even though the bar stays hidden.
        findViewById(R.id.rl_action_bar).setVisibility(action == PromoCallbacks.ACTION_DAILY_BONUS ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.action_bar_title)).setText(action == PromoCallbacks.ACTION_DAILY_BONUS ? R.string.wn_page_title_daily_bonus : R.string.wn_page_title_share_bonus);

        webView = findViewById(R.id.promo_webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This is recomputed on every navigation, so the bridge follows whichever page is
                // loading now. A link to a foreign origin turns the bridge off until an own page
                // loads again. Bridge calls run on a WebView thread, not the UI thread, which is
                // why the field is volatile.
                ownPage = isOwnPage(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older overload is used only below M and the newer one only from M up, so
                // each error is reported once on any device.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    WebErrorReporter.report(userId, uuid, action, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    String description = String.valueOf(error.getDescription());
                    String failingUrl = String.valueOf(request.getUrl());
                    WebErrorReporter.report(userId, uuid, action, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false leaves an empty URL to the WebView's default handling.
                if (TextUtils.isEmpty(url))
                    return false;
                // Any URL whose scheme is not http, https or ftp is offered to other apps as an
                // ACTION_VIEW intent.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    try {
                        Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The intent is started only if some activity resolves it. Otherwise
                        // control falls through, and the WebView tries to load the URL itself.
                        if (getApplication().getPackageManager().queryIntentActivities(openLink, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(openLink);
                            return true;
                        }
                    } catch (Exception e) {
                        // If parsing or starting the intent fails, returning false lets the
                        // WebView handle the URL.
                        return false;
                    }
                }
                // Below O the URL is loaded by hand and consumed. From O up, the superclass
                // decides.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    webView.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The activity is exposed to script as "android". Every @JavascriptInterface method below
        // checks ownPage before doing anything else, so a foreign page gets no effect from calling
        // them.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        findViewById(R.id.action_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView history first, and closes the activity only when
                // there is no history left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        String url = "";
        switch (action) {
            case PromoCallbacks.ACTION_DAILY_BONUS: {
                // daily bonus page gets a signed query with device data and today's duration in seconds
                SdkPreferences.init(this);
                // Integer division drops the remainder. A stored 95500 becomes 95, and that value
                // goes into both the sign and the time parameter.
                long todayDuration = SdkPreferences.getLong("WN_TODAY_DURATION") / 1000L;
                // The sign covers the app id, user id, device id, oaid, android id and duration.
                // The same values are repeated in the query, and the result is lowercased before
                // use.
                String sign = SdkUtils.buildSign(UnionAdSdk.getAppId(), userId,
                        SdkUtils.getDeviceId(this), SdkUtils.getOaid(this),
                        SdkUtils.getAndroidId(this), String.valueOf(todayDuration)).toLowerCase();
                url = String.format(SdkEnvironment.getPromoPageUrl() + "#/?appid=%s&appversion=%s&userid=%s&deviceid=%s&oaid=%s&androidid=%s&time=%d&channel=%s&sdkversion=%s&sign=%s",
                        UnionAdSdk.getAppId(), SdkUtils.getAppVersion(this), userId,
                        SdkUtils.getDeviceId(this), SdkUtils.getOaid(this),
                        SdkUtils.getAndroidId(this), todayDuration, UnionAdSdk.getChannel(),
                        UnionAdSdk.getVersionName(), sign);
                break;
            }
            case PromoCallbacks.ACTION_SHARE_BONUS:
                // This URL may be null or foreign. If it is, isOwnPage returns false and the
                // bridge stays off.
                url = getIntent().getStringExtra("url");
                break;
            default:
                break;
        }
        // Setting ownPage before loadUrl makes the bridge state match the first page even before
        // onPageStarted fires. An unknown action leaves url empty, so ownPage is false.
        ownPage = isOwnPage(url);
        webView.loadUrl(url);

        switch (action) {
            case PromoCallbacks.ACTION_DAILY_BONUS:
                if (PromoCallbacks.dailyBonusListener != null) {
                    PromoCallbacks.dailyBonusListener.onPageShow(uuid);
                }
                break;
            // Any action other than daily bonus is served by the share listener, including unknown
            // values.
            default:
                if (PromoCallbacks.shareBonusListener != null) {
                    PromoCallbacks.shareBonusListener.onPageShow(uuid);
                }
                break;
        }

        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("user_id", userId);
        eventParams.put("uuid", uuid);
        eventParams.put("type", String.valueOf(action));
        eventParams.put("sdk_ver", UnionAdSdk.getVersionName());
        ReportHandler.onEvent("promo_web_open", eventParams);
    }

    private static boolean isOwnPage(String url) {
        // A URL counts as own when it shares an origin with either the promo page base or the
        // share page base.
        return sameOrigin(url, SdkEnvironment.getPromoPageUrl()) || sameOrigin(url, SdkEnvironment.getSharePageUrl());
    }

    private static boolean sameOrigin(String url, String base) {
        // A null or empty value on either side never matches.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base))
            return false;
        Uri page = Uri.parse(url);
        Uri own = Uri.parse(base);
        // Scheme, host and port must all be equal. Two URLs on the same host with no explicit port
        // both give -1 from getPort and match, but an explicit 8080 against no port gives 8080
        // against -1 and fails.
        return TextUtils.equals(page.getScheme(), own.getScheme()) && TextUtils.equals(page.getHost(), own.getHost())
                && page.getPort() == own.getPort();
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        // A foreign page always gets false, whatever the real network state is.
        return ownPage && SdkUtils.isNetworkAvailable(this);
    }

    @JavascriptInterface
    public void onDailyBonus(double amount, String rewardType, int success, String errorMessage) {
        if (!ownPage)
            return;
        if (PromoCallbacks.dailyBonusListener != null) {
            // Only success == 1 maps to true. Any other integer counts as failure.
            PromoCallbacks.dailyBonusListener.onReward(amount, rewardType, success == 1, errorMessage);
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("user_id", userId);
        eventParams.put("uuid", uuid);
        eventParams.put("amount", String.valueOf(amount));
        eventParams.put("type", rewardType);
        eventParams.put("success", String.valueOf(success));
        eventParams.put("error_message", errorMessage);
        eventParams.put("sdk_ver", UnionAdSdk.getVersionName());
        ReportHandler.onEvent("promo_daily_bonus", eventParams);
    }

    @JavascriptInterface
    public void shareWxSession(String jsonString) {
        Log.e("ASMITH", "shareWxSession " + jsonString);
        // Passes share type 0. shareWxTimeline passes 1, and shareWx passes the type through
        // unchanged to WxShareHelper.shareWebPage.
        shareWx(jsonString, 0);
    }

    @JavascriptInterface
    public void shareWxTimeline(String jsonString) {
        Log.e("ASMITH", "shareWxTimeline " + jsonString);
        shareWx(jsonString, 1);
    }

    private void shareWx(String json, final int type) {
        if (!ownPage)
            return;
        try {
            // optString returns an empty string for missing keys, so a partial JSON object still
            // shares, just with blank fields.
            JSONObject params = new JSONObject(json);
            final String webPageUrl = params.optString("curl1");
            final String title = params.optString("title");
            final String description = params.optString("des");
            final String thumbUrl = params.optString("pic");

            ImageLoader.Callback callback = new ImageLoader.Callback() {
                @Override
                public final void onLoaded(Bitmap bitmap) {
                    WxShareHelper.shareWebPage(WebActivity.this, type, title, description, webPageUrl, bitmap);
                }

                @Override
                public final void onLoadFailed() {
                    // If the thumbnail cannot be loaded, the bundled default image is shared
                    // instead, so the share still goes ahead.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.wx_share_default);
                    WxShareHelper.shareWebPage(WebActivity.this, type, title, description, webPageUrl, thumb);
                }
            };
            // The image is loaded on a new thread. The listener and the event below fire right
            // after that thread starts, not after the share itself completes.
            new Thread(new ImageLoader.LoadTask(thumbUrl, callback)).start();

            if (PromoCallbacks.shareBonusListener != null) {
                PromoCallbacks.shareBonusListener.onShare(uuid, json);
            }

            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("user_id", userId);
            eventParams.put("uuid", uuid);
            eventParams.put("details", String.valueOf(json));
            eventParams.put("sdk_ver", UnionAdSdk.getVersionName());
            ReportHandler.onEvent("promo_share_bonus", eventParams);
        } catch (JSONException e) {
            // Malformed JSON stops everything: nothing is shared, the listener is not called and
            // no event is sent.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void back() {
        if (ownPage)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only after super.onDestroy, and onKeyDown and the back button
        // must not touch it after this point.
        webView.destroy();
        switch (action) {
            case PromoCallbacks.ACTION_DAILY_BONUS:
                if (PromoCallbacks.dailyBonusListener != null) {
                    PromoCallbacks.dailyBonusListener.onPageClose(uuid);
                    // The static listener is cleared after onPageClose, so a later page needs a
                    // new listener registered first.
                    PromoCallbacks.dailyBonusListener = null;
                }
                break;
            default:
                if (PromoCallbacks.shareBonusListener != null) {
                    PromoCallbacks.shareBonusListener.onPageClose(uuid);
                    PromoCallbacks.shareBonusListener = null;
                }
                break;
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("user_id", userId);
        eventParams.put("uuid", uuid);
        eventParams.put("type", String.valueOf(action));
        eventParams.put("sdk_ver", UnionAdSdk.getVersionName());
        ReportHandler.onEvent("promo_web_close", eventParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps through web history first, and falls back to the default
        // behavior, which closes the activity, only when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
