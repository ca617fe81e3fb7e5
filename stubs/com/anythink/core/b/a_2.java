// Stand-in for the AnyThink SDK's ad info (ATAdInfo, obfuscated as com.anythink.core.b.a_2): what an
// impression reports. toString() is its JSON text.
package com.anythink.core.b;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final int networkFirmId;
    private final String adSourceId;
    private final double ecpm;
    private final String showId;
    private final String placementId;

    public a_2(int networkFirmId, String adSourceId, double ecpm, String showId, String placementId) {
        this.networkFirmId = networkFirmId;
        this.adSourceId = adSourceId;
        this.ecpm = ecpm;
        this.showId = showId;
        this.placementId = placementId;
    }

    /** Network firm id. */
    public int a() {
        return networkFirmId;
    }

    /** Ad source id. */
    public String b() {
        return adSourceId;
    }

    /** eCPM. */
    public double c() {
        return ecpm;
    }

    /** Show id of this impression. */
    public String d() {
        return showId;
    }

    @Override
    public String toString() {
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
