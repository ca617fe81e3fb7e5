// Stand-in for the AnyThink SDK's Pangle (Toutiao) request info: the app and slot ids of a splash
// request.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    final String appId;
    final String slotId;
    final boolean personalized;

    public TTATRequestInfo(String appId, String slotId, boolean personalized) {
        this.appId = appId;
        this.slotId = slotId;
        this.personalized = personalized;
    }
}
