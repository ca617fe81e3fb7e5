/*
 * Hands a SurfaceView's surface to the media player in surfaceChanged, which Android calls at
 * least once right after creation. Creation and destruction do nothing here. The cast needs
 * playerController to be a MediaPlayerController holding a non-null mediaPlayer.
 */
package listener;

import android.view.SurfaceHolder;

import com.brasaren.api.video.view.HRVideoAdView;

import player.MediaPlayerController;

/**
 * SurfaceView 回调，将显示区域交给播放器
 */
public class SurfaceCallback implements SurfaceHolder.Callback {
    public final HRVideoAdView adView;

    public SurfaceCallback(HRVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (adView.playerController != null) {
            ((MediaPlayerController) adView.playerController).mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
