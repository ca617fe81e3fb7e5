/*
 * Defines the contract between AdManagerImpl and one ad source. getName is checked against
 * UnionAdSdk.isSdkSupported before any load call, and each load reports through the Callback it is
 * given. Feed and reward video get a Context; the other three get an Activity.
 */
package com.pelridex.union.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.UnionSplashAd;

import java.util.List;

/**
 * 一个广告平台：AdManagerImpl 通过它请求广告。每次请求最多回调一次；没有广告时 onLoad 传 null 或空列表。
 */
public interface AdNetwork {

    /**
     * AdManagerImpl's Answer implements this, so an implementation may call it from any thread.
     */
    interface Callback<T> {
        void onLoad(T ad);

        void onError(int code, String message);
    }

    /** 平台标识，见 UnionAdConstant */
    String getName();

    void loadFeed(Context context, UnionAdSlot slot, Callback<List<UnionFeedAd>> callback);

    void loadBanner(Activity activity, UnionAdSlot slot, Callback<UnionBannerAd> callback);

    void loadInterstitial(Activity activity, UnionAdSlot slot, Callback<UnionInterstitialAd> callback);

    void loadSplash(Activity activity, UnionAdSlot slot, Callback<UnionSplashAd> callback);

    void loadRewardVideo(Context context, UnionAdSlot slot, Callback<UnionRewardVideoAd> callback);
}
