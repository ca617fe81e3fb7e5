/*
 * Forwards a click on the reward view to its adEventListener as onDownload. When that listener is
 * null the click does nothing.
 */
package listener;

import android.view.View;

import com.brasaren.api.video.view.HRRewardVideoAdView;

/**
 * 点击后通知下载回调
 */
public class RewardRootClickListener implements View.OnClickListener {
    public final HRRewardVideoAdView adView;

    public RewardRootClickListener(HRRewardVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        if (adView.adEventListener != null) {
            adView.adEventListener.onDownload();
        }
    }
}
