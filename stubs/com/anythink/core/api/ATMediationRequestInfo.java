// Stand-in for the AnyThink SDK's ATMediationRequestInfo: the network request a splash placement falls
// back to.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    protected String adSourceId = "";

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }
}
