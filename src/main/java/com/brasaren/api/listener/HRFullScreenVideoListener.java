/*
 * Callbacks the game implements for full-screen video: the load result per ad id, then playback
 * start, click, end, close, or failure with a message.
 */
package com.brasaren.api.listener;

/**
 * The game's callbacks for the SDK's full-screen video (hrsdk.setFullScreenVideoListener).
 */
public interface HRFullScreenVideoListener {
    void onFullScreenVideoLoaded(String advId);

    void onFullScreenVideoLoadFailed(String advId, String msg);

    void onFullScreenVideoPlayStart();

    void onFullScreenVideoPlayEnd();

    void onFullScreenVideoPlayClicked();

    void onFullScreenVideoPlayClosed();

    void onFullScreenVideoPlayFailed(String msg);
}
