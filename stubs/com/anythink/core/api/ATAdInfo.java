// Stand-in for the AnyThink SDK's ATAdInfo: what an impression reports. toString() is its JSON text.
package com.anythink.core.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ATAdInfo {
    private final int networkFirmId;
    private final String adSourceId;
    private final double ecpm;
    private final String showId;
    private final String placementId;

    public ATAdInfo(int networkFirmId, String adSourceId, double ecpm, String showId, String placementId) {
        this.networkFirmId = networkFirmId;
        this.adSourceId = adSourceId;
        this.ecpm = ecpm;
        this.showId = showId;
        this.placementId = placementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getAdsourceId() {
        return adSourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /** Show id of this impression. */
    public String getShowId() {
        return showId;
    }

    @Override
    public String toString() {
        // Only five keys are written here; the SDK's ATAdInfo carries many more fields, such as
        // currency and country.
        JSONObject json = new JSONObject();
        try {
            json.put("id", showId);
            json.put("network_firm_id", networkFirmId);
            json.put("adsource_id", adSourceId);
            json.put("adunit_id", placementId);
            json.put("ecpm", ecpm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
