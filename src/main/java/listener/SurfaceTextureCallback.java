/*
 * Connects a TextureView to the media player and keeps the first SurfaceTexture in
 * adView.surfaceTexture. On the first availability the texture is stored and wrapped in a new
 * Surface for the player. On later availability the stored texture is put back into the
 * TextureView, so the player keeps drawing into the same texture.
 */
package listener;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.brasaren.api.video.view.HRVideoAdView;

import player.MediaPlayerController;

/**
 * TextureView 回调，将显示区域交给播放器
 */
public class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
    public final HRVideoAdView adView;

    public SurfaceTextureCallback(HRVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (adView.surfaceTexture != null) {
            adView.textureView.setSurfaceTexture(adView.surfaceTexture);
        } else {
            adView.surfaceTexture = surface;
            ((MediaPlayerController) adView.playerController).mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false once a texture is stored tells Android not to release it, so it can be
        // reattached later. True lets the framework release it.
        return adView.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
