// Stand-in for the AnyThink SDK's ATInterstitial (obfuscated as com.anythink.a.b.a_2): loads from the
// stand-in network and shows the ad as a labelled full-screen dialog until it is closed.
package com.anythink.a.b;

import android.app.Activity;

import com.anythink.core.b.StandInNetwork;
import com.anythink.core.b.n;

public class a_2 {
    private final String placementId;
    private c_2 listener;
    private boolean ready;

    public a_2(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        StandInNetwork.post(() -> {
            n error = StandInNetwork.loadOutcome();
            if (error == null) {
                ready = true;
            }
            if (listener != null) {
                if (error == null) {
                    listener.a();
                } else {
                    listener.a(error);
                }
            }
        });
    }

    /** Is an ad ready to show. */
    public boolean b() {
        return ready;
    }

    /** Shows the ready ad. */
    public void a(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final com.anythink.core.b.a_2 info = StandInNetwork.impression(placementId, placementId + "_" + StandInNetwork.FIRM_ID);
        StandInNetwork.showAd(activity, "Interstitial ad\n" + placementId,
                () -> listener.d(info), () -> listener.c(info));
        StandInNetwork.post(() -> listener.e(info));
    }
}
