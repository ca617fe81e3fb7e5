// Stand-in for the AnyThink SDK's NativeAd: one loaded native ad. It renders through the app's
// renderer, reports its impression once when prepared, and a tap on the ad view reports a click.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInNetwork;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final Context context;
    private final CustomNativeAd material;
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.material = new CustomNativeAd(placementId);
        this.info = StandInNetwork.impression(placementId, placementId + "_" + StandInNetwork.FIRM_ID);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** Renders the ad into the view with the renderer. */
    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(context, info.getNetworkFirmId());
        renderer.renderAdView(view, material);
        adView.removeAllViews();
        adView.addView(view);
    }

    /** Prepares the rendered view: impression and clicks. */
    public void prepare(final ATNativeAdView adView) {
        adView.setOnClickListener(v -> StandInNetwork.post(() -> {
            if (!destroyed && eventListener != null) {
                eventListener.onAdClicked(adView, info);
            }
        }));
        if (!impressed) {
            impressed = true;
            StandInNetwork.post(() -> {
                if (!destroyed && eventListener != null) {
                    eventListener.onAdImpressed(adView, info);
                }
            });
        }
    }

    public void destory() {
        destroyed = true;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
