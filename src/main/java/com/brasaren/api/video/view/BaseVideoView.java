/*
 * Abstract base for video views: it holds the play-state constants and the fields its subclasses
 * and controller share. Each subclass decides in setPlayState how a new state is stored and passed
 * on.
 */
package com.brasaren.api.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ads.sdk.core.video.callback.AdEventListener;
import callback.PlayerListener;
import callback.ViewCallback;
import player.PlayerConfig;

/**
 * A video view that follows its player's state.
 */
public abstract class BaseVideoView extends FrameLayout implements PlayerListener {
    /**
     * HRVideoAdController compares the states it receives with these constants.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * New views start in IDLE, the only state in which start() begins preparing the file.
     */
    public int playState = STATE_IDLE;
    public ViewCallback viewCallback;
    /**
     * A default config exists from construction, and setPlayerConfig may replace it.
     */
    public PlayerConfig playerConfig = new PlayerConfig();
    public int bufferedPercent;
    /**
     * The screen's listener: player errors and the end of play go to it.
     */
    public AdEventListener adListener;

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setPlayState(int playState);
}
