/*
 * Relays view-level playback events of the reward ad to the view's adEventListener and updates its
 * controls. Start maps to onResume. Volume changes pass through unchanged and also reveal
 * textView. Pause maps to onPrepared, after which the full-duration counter and the volume icon
 * are shown. An event is then reported with the ad's product, ad, plan and game identifiers.
 * Progress changes are ignored.
 */
package listener;

import android.view.View;
import android.widget.TextView;

import callback.ViewCallback;

import com.brasaren.api.video.view.HRRewardVideoAdView;

import internal.adsdk.core.video.bean.AdInfo;
import ads.sdk.core.report.AdvEventReporter;

/**
 * 视频状态回调
 */
public class RewardViewCallback implements ViewCallback {
    public final HRRewardVideoAdView adView;
    public final AdInfo adParams;
    public final TextView textView;

    public RewardViewCallback(HRRewardVideoAdView adView, AdInfo adParams, TextView textView) {
        this.adView = adView;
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
            // Shows the whole duration in truncated seconds, for example 15800 ms gives 15.
            adView.progressText.setText(String.valueOf(adView.videoView.getDuration() / 1000));
        }
        if (adView.volumeIcon != null) {
            adView.volumeIcon.setVisibility(View.VISIBLE);
        }

        // 上报激励视频事件，事件类型 4
        AdvEventReporter.reportEvent(adView.getContext(), adParams.productId, adParams.advId,
                adParams.planId, 4, adParams.gameName);
    }
}
