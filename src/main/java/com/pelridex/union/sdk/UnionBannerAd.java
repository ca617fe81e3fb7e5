/*
 * Declares a banner ad that a load listener delivers, or reports an error code and message. render
 * draws the ad into a container and returns whether that worked. An interaction listener receives
 * click, show and dismiss.
 */
package com.pelridex.union.sdk;

import android.app.Activity;
import android.view.ViewGroup;

public interface UnionBannerAd {
    /**
     * banner广告加载回调
     */
    interface UnionBannerAdListener {

        void onLoad(UnionBannerAd ad);

        void onError(int code, String message);
    }

    /**
     * banner广告交互回调：展示、点击、关闭
     */
    interface UnionBannerAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();
    }

    UnionBannerAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionBannerAdInteractionListener listener);

    boolean render(final Activity activity, final ViewGroup container);

    void destroy();
}
