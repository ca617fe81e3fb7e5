package com.brasaren.api.listener;

/**
 * The game's callbacks for the SDK's reward video (hrsdk.setRewardListener).
 */
public interface HRRewardVideoListener {
    void onRewardVideoLoaded(String advId);

    void onRewardVideoLoadFailed(String msg);

    void onRewardVideoPlayStart();

    /**
     * The video played to its end: the reward is earned.
     */
    void onRewardVideoPlayEnd();

    void onRewardVideoPlayClicked();

    void onRewardVideoPlayClosed();

    void onRewardVideoPlayFailed(String msg);
}
