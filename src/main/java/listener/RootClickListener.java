/*
 * Forwards a click on the full-screen ad view to its adEventListener as onDownload. When that
 * listener is null the click does nothing.
 */
package listener;

import android.view.View;

import com.brasaren.api.video.view.HRFullScreenVideoAdView;

/**
 * 点击后通知下载回调
 */
public class RootClickListener implements View.OnClickListener {
    public final HRFullScreenVideoAdView adView;

    public RootClickListener(HRFullScreenVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        if (adView.adEventListener != null) {
            adView.adEventListener.onDownload();
        }
    }
}
