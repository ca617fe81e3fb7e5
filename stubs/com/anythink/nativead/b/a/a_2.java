// Stand-in for the AnyThink SDK's CustomNativeAd (obfuscated as com.anythink.nativead.b.a.a_2): the
// material of one self-rendered native ad of the stand-in network.
package com.anythink.nativead.b.a;

import android.view.View;

public class a_2 {
    private final String placementId;

    public a_2(String placementId) {
        this.placementId = placementId;
    }

    /** Self-rendered material has no media view of its own. */
    public View getAdMediaView(Object... params) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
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
