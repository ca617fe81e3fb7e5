/*
 * Playback callback for the reward ad view. On start it marks the ad as loaded, clears the
 * play-started flag and shows the video. On completion it sets that flag. On each progress tick it
 * refreshes the remaining-seconds text, and it keeps no reward countdown.
 */
package listener;

import android.view.View;

import callback.PlaybackCallback;

import com.brasaren.api.video.view.HRRewardVideoAdView;

/**
 * 视频状态回调
 */
public class RewardCallback implements PlaybackCallback {
    public final HRRewardVideoAdView adView;

    public RewardCallback(HRRewardVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onStart() {
        HRRewardVideoAdView.setAdLoaded(adView, true);
        HRRewardVideoAdView.setPlayStarted(adView, false);
        adView.videoView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onProgress(int milliseconds) {
        if (adView.progressText != null && adView.progressText.getVisibility() == View.VISIBLE) {
            // Seconds left, truncated: (9000 - 2500) / 1000 = 6.
            int remainLen = (adView.videoView.getDuration() - milliseconds) / 1000;
            adView.progressText.setText(String.valueOf(remainLen));
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onComplete() {
        HRRewardVideoAdView.setPlayStarted(adView, true);
    }
}
