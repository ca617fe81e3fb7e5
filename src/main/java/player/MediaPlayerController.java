/*
 * Wraps an Android MediaPlayer and exposes listener objects that turn its events into
 * PlayerListener calls. Error, info and prepared events pass straight through. Completion and
 * buffering instead cast callback to BaseVideoView and write its fields directly, so callback must
 * be a BaseVideoView for those two. Size changes are forwarded only when both dimensions are
 * non-zero. The listeners act only once they are set on the MediaPlayer.
 */
package player;

import android.media.MediaPlayer;

import callback.PlayerListener;

import com.brasaren.api.video.view.BaseVideoView;

/**
 * MediaPlayer包装类
 * 1.负责持有mediaPlayer的引用
 * 2.提供其功能的监听
 * 3.调用其设置相关属性的方法
 */
public class MediaPlayerController extends PlayerController {
    public PlayerListener callback;
    public MediaPlayer mediaPlayer;

    @Override
    public void setVolume(int leftVolume, int rightVolume) {
        // The ints widen to the float gains that MediaPlayer.setVolume takes. mediaPlayer must be
        // assigned before this call.
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * 播放错误监听
     */
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (callback != null) {
                callback.onError(what, extra);
            }
            // Returning false reports the error as unhandled, and Android then calls the
            // completion listener.
            return false;
        }
    };

    /**
     * 播放完成监听
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (callback != null) {
                BaseVideoView baseVideoView = (BaseVideoView) callback;
                // 5：播放完成状态
                baseVideoView.playState = BaseVideoView.STATE_PLAYBACK_COMPLETED;
                // The completed state is written to the field and also passed to setPlayState.
                baseVideoView.setPlayState(baseVideoView.playState);
                // Lets the screen turn off again once playback has finished.
                baseVideoView.setKeepScreenOn(false);
            }
        }
    };


    /**
     * 播放器相关信息监听
     */
    public MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (callback != null) {
                callback.onInfo(what, extra);
            }
            return false;
        }
    };

    /**
     * 缓冲更新监听
     */
    public MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (callback != null) {
                BaseVideoView innerPlayer = (BaseVideoView) callback;
                // The percent is recorded only while preparation has not finished. Later updates
                // are dropped.
                if (!innerPlayer.playerConfig.prepared) {
                    innerPlayer.bufferedPercent = percent;
                }
            }
        }
    };

    /**
     * 播放器准备完毕监听
     */
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (callback != null) {
                callback.onPrepared();
            }
        }
    };

    /**
     * 视频分辨率变化监听
     */
    public MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            // Dimensions are read from the player rather than from the parameters. A zero width or
            // height means not yet known and is not forwarded.
            int mVideoWidth = mediaPlayer.getVideoWidth();
            int mVideoHeight = mediaPlayer.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (callback != null) {
                    callback.onVideoSizeChanged(mVideoWidth, mVideoHeight);
                }
            }
        }
    };
}
