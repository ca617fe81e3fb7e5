// Stand-in for the AnyThink SDK's ATRewardVideoAd: loads from the stand-in network; a show plays a
// labelled full-screen dialog for StandInNetwork.PLAY_MS, then rewards and closes. Closing it early gives
// no reward.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInNetwork;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;
    /** The local extra of the next show (user id and the like). */
    public final Map<String, Object> localExtra = new HashMap<>();

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The extras are only stored here and never read; the SDK hands them, such as the user id, on
     * to the ad network.
     */
    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        localExtra.putAll(extra);
    }

    public void load() {
        StandInNetwork.load(() -> {
            ready = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onRewardedVideoAdFailed(error);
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
        if (StandInNetwork.playFails()) {
            StandInNetwork.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4005", "video play failed"), info));
            return;
        }
        final Dialog dialog = StandInNetwork.showAd(activity, "Reward video\n" + placementId,
                () -> listener.onRewardedVideoAdPlayClicked(info), () -> listener.onRewardedVideoAdClosed(info));
        StandInNetwork.post(() -> listener.onRewardedVideoAdPlayStart(info));
        // The reward here depends only on the dialog still showing after PLAY_MS, whereas in the
        // SDK the network decides when a reward is earned.
        StandInNetwork.postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                dialog.dismiss();
            }
        }, StandInNetwork.PLAY_MS);
    }
}
