/*
 * A callback interface for reporting that an interstitial ad was closed.
 */
package ui.interstitial.target;

public interface InterstitialCallback {
    void onInterstitialClosed();
}
