/*
 * Holds CallbackBridge, which adapts the interstitial screen's InterstitialCallback to the game's
 * HRInterstitialListener. The close event is the only one shown passing through, straight to the
 * listener given at construction.
 */
package sdk.core.impl.ads;

import com.brasaren.api.listener.HRInterstitialListener;

import ui.interstitial.target.InterstitialCallback;

public class InterstitialLoader {

    /**
     * Hands the interstitial screen's events on to the game's listener.
     */
    public static final class CallbackBridge implements InterstitialCallback {
        public final HRInterstitialListener callback;

        public CallbackBridge(HRInterstitialListener callback) {
            this.callback = callback;
        }

        @Override
        public void onInterstitialClosed() {
            callback.onInterstitialClosed();
        }
    }
}
