package com.brasaren.api.listener;

/**
 * The game's callbacks for the SDK's interstitial (hrsdk.setInterstitialListener).
 */
public interface HRInterstitialListener {
    void onInterstitialLoaded(String advId);

    void onInterstitialLoadFailed(String advId, String msg);

    void onInterstitialShow();

    void onInterstitialShowFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
