/*
 * Relays view-level playback events of the full-screen ad to the view's adEventListener and sets
 * up its counters. Start maps to onResume. Volume changes pass through unchanged and also reveal
 * textView. Pause maps to onPrepared and then shows the duration counter, the volume icon and the
 * reward text filled with the full closeTime. Progress changes are ignored.
 */
package listener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import callback.ViewCallback;

import com.brasaren.api.video.view.HRFullScreenVideoAdView;

import internal.adsdk.core.video.bean.AdInfo;
import sdk.util.CompatUtils;

/**
 * 视频状态回调
 */
public class VideoListener implements ViewCallback {
    public final HRFullScreenVideoAdView adView;
    public final Context context;
    public final AdInfo adParams;
    public final TextView textView;

    public VideoListener(HRFullScreenVideoAdView adView, Context context,
                         AdInfo adParams, TextView textView) {
        this.adView = adView;
        this.context = context;
        this.adParams = adParams;
        this.textView = textView;
    }

    // 播放进度回调
    @Override
    public void onProgressChanged(int curLength, int totalLength) {
    }

    // 开始播放回调
    @Override
    public void onStart() {
        if (adView.adEventListener != null) {
            adView.adEventListener.onResume();
        }
    }

    // 音量变化回调
    @Override
    public void onVolumeChanged(int oldVolume, int newVolume) {
        if (adView.adEventListener != null) {
            adView.adEventListener.onVolumeChanged(oldVolume, newVolume);
        }
        // This runs even when no adEventListener is set.
        textView.setVisibility(View.VISIBLE);
    }

    // 暂停播放回调
    @Override
    public void onPause() {
        if (adView.adEventListener != null) {
            adView.adEventListener.onPrepared();
        }
        if (adView.progressText != null) {
            adView.progressText.setVisibility(View.VISIBLE);
            // Whole duration in truncated seconds: 15800 ms gives 15.
            adView.progressText.setText(String.valueOf(adView.videoView.getDuration() / 1000));
        }

        if (adView.volumeIcon != null) {
            adView.volumeIcon.setVisibility(View.VISIBLE);
        }

        if (adView.timeText != null) {
            adView.timeText.setVisibility(View.VISIBLE);
            String time = adView.getResources().getString(CompatUtils.getStringRes(context,
                    "hrsdk_fullscreen_video_reward_text"));
            // Shows the starting wait. With closeTime 5 the pattern is filled with 5, and
            // ControllerListener.onProgress later counts it down from there.
            adView.timeText.setText(String.format(time, adParams.closeTime));
        }
    }

}
