/*
 * Declares a daily-bonus flow and a share-bonus flow, each started from an Activity and each
 * reporting through its own listener: reward or share result, page shown and page closed, each
 * with an error message.
 */
package com.pelridex.union.sdk;

import android.app.Activity;

public interface Promotion {

    void dailyBonus(Activity activity, String imei, BonusListener listener);

    void shareBonus(Activity activity, String channel, String imei,ShareListener listener);

    interface BonusListener {

        void onReward(double amount, String rewardName, boolean isVerified, String errMsg);

        void onPageShow(String errMsg);

        void onPageClose(String errMsg);
    }

    interface ShareListener {
        void onShare(String channel, String errMsg);

        void onPageShow(String errMsg);

        void onPageClose(String errMsg);
    }
}
