// Stand-in for the AnyThink SDK's ATMediationRequestInfo (obfuscated as com.anythink.core.b.i): the
// network request a splash placement falls back to.
package com.anythink.core.b;

public abstract class i {
    protected String adSourceId = "";

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }
}
