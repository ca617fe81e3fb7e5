// Stand-in for the AnyThink SDK's ATNative: loads native ads of one placement from the stand-in network
// and keeps the last one until it is taken.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.StandInNetwork;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd cached;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        StandInNetwork.load(() -> {
            cached = new NativeAd(context, placementId);
            listener.onNativeAdLoaded();
        }, listener::onNativeAdLoadFail);
    }

    /** Takes the loaded ad, or null when none is loaded. */
    public NativeAd getNativeAd() {
        NativeAd ad = cached;
        cached = null;
        return ad;
    }
}
