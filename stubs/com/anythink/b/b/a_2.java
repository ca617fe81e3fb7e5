// Stand-in for the AnyThink SDK's ATRewardVideoAd (obfuscated as com.anythink.b.b.a_2): loads from the
// stand-in network; a show plays a labelled full-screen dialog for StandInNetwork.PLAY_MS, then rewards
// and closes. Closing it early gives no reward.
package com.anythink.b.b;

import android.app.Activity;
import android.app.Dialog;

import com.anythink.core.b.StandInNetwork;
import com.anythink.core.b.n;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private final String placementId;
    private c_2 listener;
    private boolean ready;
    /** The local extra of the next show (user id and the like). */
    public final Map<String, Object> localExtra = new HashMap<>();

    public a_2(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Sets the local extra. */
    public void a(Map<String, Object> extra) {
        localExtra.clear();
        localExtra.putAll(extra);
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
        if (StandInNetwork.playFails()) {
            StandInNetwork.post(() -> listener.a(new n("4005", "video play failed"), info));
            return;
        }
        final Dialog dialog = StandInNetwork.showAd(activity, "Reward video\n" + placementId,
                () -> listener.d(info), () -> listener.c(info));
        StandInNetwork.post(() -> listener.a(info));
        StandInNetwork.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.b(info);
                listener.e(info);
                dialog.dismiss();
            }
        }, StandInNetwork.PLAY_MS);
    }
}
