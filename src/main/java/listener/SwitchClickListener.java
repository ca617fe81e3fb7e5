/*
 * Forwards a click to the full-screen ad view's adEventListener as onReplay. When no listener is
 * set the click does nothing.
 */
package listener;

import android.view.View;

import com.brasaren.api.video.view.HRFullScreenVideoAdView;

/**
 * 回放按钮点击事件回调
 */
public class SwitchClickListener implements View.OnClickListener {
    public final HRFullScreenVideoAdView adView;

    public SwitchClickListener(HRFullScreenVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        if (adView.adEventListener != null) {
            adView.adEventListener.onReplay();
        }
    }
}
