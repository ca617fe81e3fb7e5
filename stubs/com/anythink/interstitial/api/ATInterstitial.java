// Stand-in for the AnyThink SDK's ATInterstitial: loads from the stand-in network and shows the ad as a
// labelled full-screen dialog until it is closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInNetwork;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInNetwork.load(() -> {
            ready = true;
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Shows the ready ad. */
    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = StandInNetwork.impression(placementId, placementId + "_" + StandInNetwork.FIRM_ID);
        StandInNetwork.showAd(activity, "Interstitial ad\n" + placementId,
                () -> listener.onInterstitialAdClicked(info), () -> listener.onInterstitialAdClose(info));
        // This stub never calls onInterstitialAdVideoStart, onInterstitialAdVideoEnd or
        // onInterstitialAdVideoError, which the SDK calls for video interstitials.
        StandInNetwork.post(() -> listener.onInterstitialAdShow(info));
    }
}
