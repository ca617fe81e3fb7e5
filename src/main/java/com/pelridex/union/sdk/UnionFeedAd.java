/*
 * Declares a feed ad: the load listener receives a list of ads or an error code and message. Each
 * ad supplies its View, reports show and click with that view, and ends its use through release.
 */
package com.pelridex.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 信息流
 */
public interface UnionFeedAd {
    /**
     * 信息流广告加载回调
     */
    interface UnionFeedAdListener {

        void onLoad(List<UnionFeedAd> list);

        void onError(int code, String message);

    }

    /**
     * 信息流广告交互回调：展示、点击
     */
    interface UnionFeedAdInteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

    }

    View getView();

    void setInteractionListener(UnionFeedAdInteractionListener listener);

    void release();

}
