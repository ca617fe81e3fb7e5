// Stand-in for the AnyThink SDK's ATInterstitialListener (obfuscated as com.anythink.a.b.c_2).
package com.anythink.a.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.n;

public interface c_2 {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(n adError);

    /** Clicked. */
    void d(a_2 adInfo);

    /** Shown. */
    void e(a_2 adInfo);

    /** Closed. */
    void c(a_2 adInfo);

    /** Video started. */
    void b(a_2 adInfo);

    /** Video ended. */
    void a(a_2 adInfo);

    /** Video error. */
    void b(n adError);
}
