// Stand-in for the AnyThink SDK's NativeAd (obfuscated as com.anythink.nativead.api.h): one loaded native
// ad. It renders through the app's renderer, reports its impression once when prepared, and a tap on
// the ad view reports a click.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.b.StandInNetwork;
import com.anythink.core.b.a_2;

public class h {
    private final Context context;
    private final com.anythink.nativead.b.a.a_2 material;
    private final a_2 info;
    private e_2 eventListener;
    private c_2 dislikeListener;
    private boolean impressed;
    private boolean destroyed;

    h(Context context, String placementId) {
        this.context = context;
        this.material = new com.anythink.nativead.b.a.a_2(placementId);
        this.info = StandInNetwork.impression(placementId, placementId + "_" + StandInNetwork.FIRM_ID);
    }

    /** Sets the event listener. */
    public void a(e_2 listener) {
        eventListener = listener;
    }

    /** Sets the dislike listener. */
    public void a(c_2 listener) {
        dislikeListener = listener;
    }

    /** Renders the ad into the view with the renderer. */
    @SuppressWarnings("unchecked")
    public void a(ATNativeAdView adView, b_2 renderer) {
        View view = renderer.createView(context, info.a());
        renderer.renderAdView(view, material);
        adView.removeAllViews();
        adView.addView(view);
    }

    /** Prepares the rendered view: impression and clicks. */
    public void a(final ATNativeAdView adView) {
        adView.setOnClickListener(v -> StandInNetwork.post(() -> {
            if (!destroyed && eventListener != null) {
                eventListener.b(adView, info);
            }
        }));
        if (!impressed) {
            impressed = true;
            StandInNetwork.post(() -> {
                if (!destroyed && eventListener != null) {
                    eventListener.a(adView, info);
                }
            });
        }
    }

    /** Destroys the ad. */
    public void a() {
        destroyed = true;
    }

    /** Pauses the ad. */
    public void b() {
    }

    /** Resumes the ad. */
    public void c() {
    }
}
