// Stand-in for the AnyThink SDK's ATSplashAd (obfuscated as com.anythink.c.b.a_2): loads from the
// stand-in network and shows a plain labelled view in the given container, which dismisses itself
// after StandInNetwork.SPLASH_MS.
package com.anythink.c.b;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.b.StandInNetwork;
import com.anythink.core.b.i;
import com.anythink.core.b.n;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final String placementId;
    private final i request;
    private final b_2 listener;
    private final int timeoutMs;
    private final Map<String, Object> extras = new HashMap<>();
    private boolean ready;
    private boolean destroyed;

    public a_2(Activity activity, String placementId, i request, b_2 listener, int timeoutMs) {
        this.placementId = placementId;
        this.request = request;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /** Sets the local extras (the ad size). */
    public void a(Map<String, Object> extras) {
        this.extras.putAll(extras);
    }

    /** Is an ad ready to show. */
    public boolean b() {
        return ready;
    }

    /** Loads an ad. */
    public void a() {
        StandInNetwork.post(() -> {
            if (destroyed) {
                return;
            }
            n error = StandInNetwork.loadOutcome();
            if (error == null) {
                ready = true;
                listener.onAdLoaded();
            } else {
                listener.onNoAdError(error);
            }
        });
    }

    /** Shows the ready ad in the container. */
    public void a(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        String source = request != null && !request.getAdSourceId().isEmpty() ? request.getAdSourceId() : placementId;
        final com.anythink.core.b.a_2 info = StandInNetwork.impression(placementId, source);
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
        StandInNetwork.postDelayed(() -> {
            if (!destroyed) {
                listener.onAdDismiss(info, new f());
            }
        }, StandInNetwork.SPLASH_MS);
    }

    /** Destroys the ad: no callback follows. */
    public void c() {
        destroyed = true;
    }
}
