// Stand-in for the AnyThink SDK's Pangle (Toutiao) request info: the app and slot ids of a splash
// request.
package com.anythink.network.toutiao;

import com.anythink.core.b.i;

public class TTATRequestInfo extends i {
    final String appId;
    final String slotId;
    final boolean personalized;

    public TTATRequestInfo(String appId, String slotId, boolean personalized) {
        this.appId = appId;
        this.slotId = slotId;
        this.personalized = personalized;
    }
}
