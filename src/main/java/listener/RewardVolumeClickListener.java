/*
 * Toggles mute on the reward ad's video on each click, choosing the branch from the view's muted
 * flag. It swaps the volume icon to match. The flag is stored through the static setMuted after
 * the player call, so the next click takes the other branch. Nothing happens while videoView is
 * null.
 */
package listener;

import android.content.Context;
import android.view.View;

import com.brasaren.api.video.view.HRRewardVideoAdView;

import sdk.util.CompatUtils;

/**
 * 点击按钮切换静音/非静音模式
 */
public class RewardVolumeClickListener implements View.OnClickListener {
    public final HRRewardVideoAdView adView;
    public final Context context;

    public RewardVolumeClickListener(HRRewardVideoAdView adView,
                                     Context context) {
        this.adView = adView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (adView.videoView != null) {
            if (!adView.muted) { // 切换静音模式
                // Only videoView is null-checked, so volumeIcon must already exist when this
                // branch runs.
                adView.videoView.mute();
                adView.volumeIcon.setImageResource(CompatUtils.getDrawableRes(context,
                        "hrsdk_fullscreen_video_volume_off"));
                HRRewardVideoAdView.setMuted(adView, true);
            } else { // 切换非静音模式
                adView.videoView.unMute();
                adView.volumeIcon.setImageResource(CompatUtils.getDrawableRes(context,
                        "hrsdk_fullscreen_video_volume_up"));
                HRRewardVideoAdView.setMuted(adView, false);
            }
        }
    }
}
