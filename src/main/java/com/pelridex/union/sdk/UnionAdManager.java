/*
 * Declares one loader per ad format; each takes a UnionAdSlot describing the request and a
 * listener for the loaded ad. Feed and reward-video loads take no Activity, and only the splash
 * load takes a timeout in milliseconds.
 */
package com.pelridex.union.sdk;

import android.app.Activity;

public interface UnionAdManager {

    void loadFeedAd(
            final UnionAdSlot slot,
            UnionFeedAd.UnionFeedAdListener listener);

    void loadInterstitialAd(
            final Activity activity,
            final UnionAdSlot slot,
            UnionInterstitialAd.UnionInterstitialAdListener listener);

    void loadBannerAd(
            final Activity activity,
            final UnionAdSlot slot,
            UnionBannerAd.UnionBannerAdListener listener);

    void loadSplashAd(
            final Activity activity,
            final UnionAdSlot slot,
            UnionSplashAd.UnionSplashAdListener listener,
            long timeoutMillis);

    void loadRewardVideoAd(
            final UnionAdSlot slot,
            UnionRewardVideoAd.UnionRewardAdListener listener);
}
