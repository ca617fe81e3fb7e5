// Stand-in for the AnyThink SDK's ATSplashAd: loads from the stand-in network and shows a plain labelled
// view in the given container, which dismisses itself after StandInNetwork.SPLASH_MS.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATMediationRequestInfo request;
    private final ATSplashAdListener listener;
    /**
     * The timeout is stored but never applied here; in the SDK it bounds how long a load may take.
     */
    private final int timeoutMs;
    private final Map<String, Object> extras = new HashMap<>();
    private boolean ready;
    private boolean destroyed;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo request, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.request = request;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /** Sets the local extras (the ad size). */
    public void setLocalExtra(Map<String, Object> extras) {
        // The extras are only stored here; the SDK reads the ad size from them, while this view
        // always fills the whole container.
        this.extras.putAll(extras);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        StandInNetwork.post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = StandInNetwork.loadOutcome();
            if (error == null) {
                ready = true;
                listener.onAdLoaded();
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    /** Shows the ready ad in the container. */
    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        String source = request != null && !request.getAdSourceId().isEmpty() ? request.getAdSourceId() : placementId;
        final ATAdInfo info = StandInNetwork.impression(placementId, source);
        TextView view = new TextView(activity);
        view.setText("Splash ad\n" + placementId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(30, 110, 70));
        view.setOnClickListener(v -> StandInNetwork.post(() -> {
            if (!destroyed) {
                listener.onAdClick(info);
            }
        }));
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StandInNetwork.post(() -> {
            if (!destroyed) {
                listener.onAdShow(info);
            }
        });
        // The ad dismisses itself after a fixed SPLASH_MS here, with no skip button or countdown
        // as in the SDK.
        StandInNetwork.postDelayed(() -> {
            if (!destroyed) {
                listener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        }, StandInNetwork.SPLASH_MS);
    }

    /** Destroys the ad: no callback follows. */
    public void onDestory() {
        destroyed = true;
    }
}
