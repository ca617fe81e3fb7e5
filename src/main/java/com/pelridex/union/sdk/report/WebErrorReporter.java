/*
 * Reports a promo page load error as promo_web_error with the user id, the request uuid, the page
 * action as type, the error code, the description, the failing URL and the SDK version.
 */
package com.pelridex.union.sdk.report;

import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.union.sdk.UnionAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 推广页加载出错时上报 promo_web_error。
 */
public class WebErrorReporter {

    public static void report(String userId, String uuid, int action, int errorCode, String description, String failingUrl) {
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("user_id", userId);
        eventParams.put("uuid", uuid);
        // Numbers are sent as decimal strings, e.g. action 6002 gives type "6002".
        eventParams.put("type", String.valueOf(action));
        eventParams.put("code", String.valueOf(errorCode));
        eventParams.put("desc", description);
        eventParams.put("url", failingUrl);
        eventParams.put("sdk_ver", UnionAdSdk.getVersionName());
        ReportHandler.onEvent("promo_web_error", eventParams);
    }
}
