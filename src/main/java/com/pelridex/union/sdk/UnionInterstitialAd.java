/*
 * Declares an interstitial ad that a load listener delivers, or reports an error code and message.
 * showInterstitialAd displays it from an Activity, an interaction listener reports show, click and
 * dismiss, and destroy ends its use.
 */
package com.pelridex.union.sdk;

import android.app.Activity;

public interface UnionInterstitialAd {

    interface UnionInterstitialAdListener {
        void onLoad(UnionInterstitialAd ad);
        void onError(int code, String message);
    }

    /**
     * 插屏广告交互回调：展示、点击、关闭
     */
    interface UnionInterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();
    }

    UnionInterstitialAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionInterstitialAdInteractionListener listener);

    void showInterstitialAd(final Activity activity);

    void destroy();
}
