// Stand-in for the AnyThink SDK's ATNativeEventListener.
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeEventListener {
    void onAdVideoStart(ATNativeAdView view);

    void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);

    void onAdClicked(ATNativeAdView view, ATAdInfo adInfo);
}
