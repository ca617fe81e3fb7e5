/*
 * Forwards interstitial clicks to the callback that HRInterstitialActivity stores in a static
 * field, cast to InterstitialLoader.CallbackBridge to reach its inner callback. With no listener
 * set, a click does nothing; the constructor ignores its argument.
 */
package ui.interstitial;

import sdk.core.impl.ads.InterstitialLoader;
import ui.interstitial.target.InterstitialCallback;

import android.view.View;

import com.brasaren.api.Interstitial.HRInterstitialActivity;

public class InterstitialClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        InterstitialCallback interstitialCallback = HRInterstitialActivity.interstitialListener;
        if (interstitialCallback != null) {
            ((InterstitialLoader.CallbackBridge) interstitialCallback).callback.onInterstitialClicked();
        }
    }

    public InterstitialClickListener(HRInterstitialActivity hRInterstitialActivity) {
    }
}
