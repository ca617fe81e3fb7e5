/*
 * Declares a reward video ad that a load listener delivers, or reports an error. It exposes its
 * slot id, source name and ecpm and is shown from an Activity. Its interaction listener reports
 * show, click, close, video completion, skip and reward verification.
 */
package com.pelridex.union.sdk;

import android.app.Activity;

public interface UnionRewardVideoAd {
    interface UnionRewardAdListener {

        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }

    interface UnionRewardAdInteractionListener {
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoSkipped();
        void onRewardVerify(boolean rewardVerify,int rewardAmount, String rewardName);

    }

    String getSlotId();

    String getSource();

    double getEcpm();

    UnionRewardAdInteractionListener getInteractionListener();

    void setInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(final Activity activity);
}
