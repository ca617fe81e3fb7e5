// Stand-in for the AnyThink SDK's CustomNativeAd: the material of one native ad of the stand-in
// network, self-rendered or, when set, express.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.StandInNetwork;

public class CustomNativeAd {
    private final String placementId;
    private final boolean express = StandInNetwork.nativeExpress();

    public CustomNativeAd(String placementId) {
        this.placementId = placementId;
    }

    /** Neither self-rendered nor express material has a media view of its own here. */
    public View getAdMediaView(Object... params) {
        return null;
    }

    public boolean isNativeExpress() {
        return express;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "ad://" + placementId + "/icon.png";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "ad://" + placementId + "/image.png";
    }

    public String getTitle() {
        return "Native ad " + placementId;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getDescriptionText() {
        return "A stand-in native ad";
    }

    public String getAdFrom() {
        return "csj";
    }
}
