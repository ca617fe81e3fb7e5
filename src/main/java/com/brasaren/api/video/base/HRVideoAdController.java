/*
 * Relays the video view's play state to a PlaybackCallback. While the video plays, it posts itself
 * every 500 ms to read position and duration through mediaControl. setVideoController must supply
 * mediaControl before the first PLAYING state.
 */
package com.brasaren.api.video.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.brasaren.api.video.view.BaseVideoView;

import callback.MediaControl;
import callback.PlaybackCallback;

/**
 * Follows the player of a video view: reports start, pause and completion to its listener, and the
 * position every half second while it plays.
 */
public class HRVideoAdController extends FrameLayout implements Runnable {
    public PlaybackCallback controllerListener;
    public MediaControl mediaControl;
    public int position;
    public int duration;

    public HRVideoAdController(Context context) {
        super(context);
    }

    public void setControllerListener(PlaybackCallback controllerListener) {
        this.controllerListener = controllerListener;
    }

    public void setPosition(int current, int total) {
        position = current;
        duration = total;
    }

    public void setPlayState(int playState) {
        // Any state change first cancels pending polling. Leaving PLAYING stops the loop, and
        // entering PLAYING again does not start a second loop.
        removeCallbacks(this);
        if (controllerListener == null) {
            return;
        }
        if (playState == BaseVideoView.STATE_PLAYING) {
            controllerListener.onStart();
            // run() reports the position at once and then schedules itself again.
            run();
        } else if (playState == BaseVideoView.STATE_PAUSED) {
            controllerListener.onPause();
        } else if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            controllerListener.onComplete();
        }
    }

    @Override
    public void run() {
        setPosition(mediaControl.getCurrentPosition(), mediaControl.getDuration());
        controllerListener.onProgress(position);
        postDelayed(this, 500);
    }
}
