/*
 * Declares a splash ad that a load listener delivers, or reports an error code and message. render
 * places it in a container and returns whether that worked. Interaction callbacks report click and
 * show with the view, and skip without one.
 */
package com.pelridex.union.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface UnionSplashAd {
    /**
     * 开屏广告加载回调
     */
    interface UnionSplashAdListener {

        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }

    /**
     * 开屏广告交互回调：展示、点击、跳过
     */
    interface UnionSplashAdInteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();
    }

    UnionSplashAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionSplashAdInteractionListener listener);

    boolean render(final Activity activity, final ViewGroup container);

    int getAdSource();
}
