// Stand-in for the AnyThink SDK's ATNative (obfuscated as com.anythink.nativead.api.a_2): loads native
// ads of one placement from the stand-in network and keeps the last one until it is taken.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.b.StandInNetwork;
import com.anythink.core.b.n;

public class a_2 {
    private final Context context;
    private final String placementId;
    private final f listener;
    private h cached;

    public a_2(Context context, String placementId, f listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Requests an ad. */
    public void a() {
        StandInNetwork.post(() -> {
            n error = StandInNetwork.loadOutcome();
            if (error == null) {
                cached = new h(context, placementId);
                listener.a();
            } else {
                listener.a(error);
            }
        });
    }

    /** Takes the loaded ad, or null when none is loaded. */
    public h b() {
        h ad = cached;
        cached = null;
        return ad;
    }
}
