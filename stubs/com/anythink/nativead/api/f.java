// Stand-in for the AnyThink SDK's ATNativeNetworkListener (obfuscated as com.anythink.nativead.api.f).
package com.anythink.nativead.api;

import com.anythink.core.b.n;

public interface f {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(n adError);
}
