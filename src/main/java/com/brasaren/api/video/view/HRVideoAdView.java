/*
 * Plays one local file through MediaPlayer on a TextureView and keeps playState in step,
 * forwarding every state to the attached controller. setUrl must come before start(), which
 * prepares asynchronously. onPrepared then calls start() again when autoPlay is set, and pause()
 * during preparation clears that flag. release() frees the player and surface and returns the view
 * to IDLE; afterwards start() does nothing until setUrl runs again.
 */
package com.brasaren.api.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;

import com.brasaren.api.video.base.HRVideoAdController;

import java.io.IOException;

import callback.MediaControl;
import callback.ViewCallback;
import listener.SurfaceTextureCallback;
import player.MediaPlayerController;
import player.PlayerConfig;
import player.PlayerController;

/**
 * Plays one local video file with MediaPlayer on a TextureView.
 */
public class HRVideoAdView extends BaseVideoView implements MediaControl {
    public HRVideoAdController controller;
    public PlayerController playerController;
    public SurfaceTexture surfaceTexture;
    public TextureView textureView;
    public String url;

    public HRVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new SurfaceTextureCallback(this));
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    public void setVideoListener(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * The controller gets this view as its MediaControl so that its polling can read position and
     * duration.
     */
    public void setVideoController(HRVideoAdController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.mediaControl = this;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only the URL is stored here; the data source is set in start(). Every MediaPlayer event is
     * routed through MediaPlayerController to this view.
     */
    public void setUrl(String url) {
        this.url = url;
        MediaPlayerController player = new MediaPlayerController();
        player.mediaPlayer = new MediaPlayer();
        player.callback = this;
        player.mediaPlayer.setOnErrorListener(player.errorListener);
        player.mediaPlayer.setOnCompletionListener(player.completionListener);
        player.mediaPlayer.setOnInfoListener(player.infoListener);
        player.mediaPlayer.setOnBufferingUpdateListener(player.bufferingListener);
        player.mediaPlayer.setOnPreparedListener(player.preparedListener);
        player.mediaPlayer.setOnVideoSizeChangedListener(player.sizeChangedListener);
        playerController = player;
    }

    public MediaPlayer mediaPlayer() {
        // The cast relies on playerController having been built by setUrl.
        return ((MediaPlayerController) playerController).mediaPlayer;
    }

    /**
     * Prepares the file on the first call and plays once it is ready; resumes after a pause.
     */
    @Override
    public void start() {
        if (playerController == null) {
            return;
        }
        // From IDLE, start() opens the file and asks for play once ready. A failing setDataSource
        // goes to onError, which closes the screen.
        if (playState == STATE_IDLE) {
            playerConfig.autoPlay = true;
            setPlayState(STATE_PREPARING);
            try {
                mediaPlayer().setDataSource(url);
                mediaPlayer().prepareAsync();
            } catch (IOException | RuntimeException e) {
                onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        } else if (playState == STATE_PREPARING) {
            playerConfig.autoPlay = true;
        } else if (playState == STATE_PREPARED || playState == STATE_PAUSED) {
            // first separates the first start after preparation from a resume after a pause. Only
            // the first start calls viewCallback.onStart. In PLAYING, COMPLETED or ERROR, start()
            // does nothing.
            boolean first = playState == STATE_PREPARED;
            mediaPlayer().start();
            setKeepScreenOn(true);
            setPlayState(STATE_PLAYING);
            if (first && viewCallback != null) {
                viewCallback.onStart();
            }
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer().pause();
            setKeepScreenOn(false);
            setPlayState(STATE_PAUSED);
        } else if (playState == STATE_PREPARING) {
            // Pausing while the file is still preparing cancels autoplay, so onPrepared leaves the
            // view in PREPARED.
            playerConfig.autoPlay = false;
        }
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    @Override
    public int getCurrentPosition() {
        // Both position and duration stay 0 until the player is prepared, so the controller's
        // polling never queries an unprepared MediaPlayer.
        return playerController != null && playerConfig.prepared ? mediaPlayer().getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return playerController != null && playerConfig.prepared ? mediaPlayer().getDuration() : 0;
    }

    public void mute() {
        playerConfig.muted = true;
        applyVolume();
    }

    public void unMute() {
        playerConfig.muted = false;
        applyVolume();
    }

    void applyVolume() {
        if (playerController != null && playerConfig.prepared) {
            // Volume is all or nothing: 0 when muted, 1 otherwise. A mute set before preparation
            // takes effect in onPrepared.
            int volume = playerConfig.muted ? 0 : 1;
            playerController.setVolume(volume, volume);
        }
    }

    public void release() {
        // Switching to IDLE first makes the controller cancel its polling before the player goes
        // away.
        setPlayState(STATE_IDLE);
        if (playerController != null) {
            mediaPlayer().release();
            playerController = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // With prepared cleared, position and duration go back to 0.
        playerConfig.prepared = false;
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
        if (controller != null) {
            controller.setPlayState(playState);
        }
        // MediaPlayer also reports completion after an error it was not told was handled.
        if (playState == STATE_PLAYBACK_COMPLETED && !playerConfig.error) {
            playerConfig.completed = true;
            if (adListener != null) {
                adListener.onComplete();
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        // The error flag is set before the state changes, so a completion MediaPlayer reports
        // afterwards is not counted as a reward.
        playerConfig.error = true;
        setKeepScreenOn(false);
        setPlayState(STATE_ERROR);
        if (adListener != null) {
            adListener.onError(what, extra);
        }
        // Nothing more can play: the ad screen closes.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onPrepared() {
        // prepared must be true before applyVolume runs, because applyVolume checks it.
        playerConfig.prepared = true;
        setPlayState(STATE_PREPARED);
        applyVolume();
        // The view callbacks' onPause shows the countdown and the sound switch, and reports the
        // view: it runs once the video is ready.
        if (viewCallback != null) {
            viewCallback.onPause();
        }
        if (playerConfig.autoPlay) {
            // With autoPlay set, this call takes start()'s PREPARED branch and begins playing.
            start();
        }
    }

    /**
     * Fits the picture into the view, keeping its aspect ratio.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (getWidth() > 0 && getHeight() > 0) {
            // For example, a 1080x1920 view and a 1280x720 video give a scale of min(0.84375,
            // 2.67) = 0.84375 and a 1080x607 picture. If the view has no size yet, nothing
            // changes.
            float scale = Math.min((float) getWidth() / width, (float) getHeight() / height);
            textureView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
        }
    }
}
