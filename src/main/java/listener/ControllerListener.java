/*
 * Playback callback for the full-screen ad view that drives its on-screen counters. On start it
 * marks the ad as loaded, clears the play-started flag and shows the video. On each progress tick
 * it refreshes a remaining-seconds counter and a reward countdown built from adParams.closeTime.
 * On completion it sets the play-started flag. Each text view is written only when it is non-null
 * and currently VISIBLE.
 */
package listener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import callback.PlaybackCallback;

import com.brasaren.api.video.view.HRFullScreenVideoAdView;

import internal.adsdk.core.video.bean.AdInfo;
import sdk.util.CompatUtils;

/**
 * BaseVideoView 回调
 */
public class ControllerListener implements PlaybackCallback {
    public final HRFullScreenVideoAdView adView;
    public final AdInfo adParams;
    public final Context context;
    public final TextView textView;

    public ControllerListener(HRFullScreenVideoAdView adView, AdInfo adParams,
                              Context context, TextView textView) {
        this.adView = adView;
        this.adParams = adParams;
        this.context = context;
        this.textView = textView;
    }

    @Override
    public void onStart() {
        HRFullScreenVideoAdView.setAdLoaded(adView, true);
        HRFullScreenVideoAdView.setPlayStarted(adView, false);
        adView.videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(int milliseconds) {
        if (adView.progressText != null && adView.progressText.getVisibility() == View.VISIBLE) {
            // Remaining whole seconds, truncated: a duration of 15000 ms at 4300 ms gives 10700 /
            // 1000 = 10.
            int remainLen = (adView.videoView.getDuration() - milliseconds) / 1000;
            adView.progressText.setText(String.valueOf(remainLen));
        }
        if (adView.timeText != null && adView.timeText.getVisibility() == View.VISIBLE) {
            // Elapsed time is truncated to seconds first. With closeTime 5 at 5200 ms this
            // gives 0, which shows the reward text and reveals textView.
            if (adParams.closeTime - milliseconds / 1000 <= 0) {
                adView.timeText.setText(adView.getResources().getString(CompatUtils.getStringRes(context,
                        "hrsdk_fullscreen_video_getreward")));
                textView.setVisibility(View.VISIBLE);
            } else {
                String time = adView.getResources().getString(CompatUtils.getStringRes(context,
                        "hrsdk_fullscreen_video_reward_text"));
                // The reward_text pattern is filled with the seconds still to wait: closeTime 5 at
                // 2300 ms gives 5 - 2 = 3.
                adView.timeText.setText(String.format(time, adParams.closeTime
                        - milliseconds / 1000));
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onComplete() {
        HRFullScreenVideoAdView.setPlayStarted(adView, true);
    }
}
