// Stand-in for the AnyThink SDK's ATRewardVideoListener (obfuscated as com.anythink.b.b.c_2).
package com.anythink.b.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.n;

public interface c_2 {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(n adError);

    /** Play started. */
    void a(a_2 adInfo);

    /** Play ended. */
    void b(a_2 adInfo);

    /** Closed. */
    void c(a_2 adInfo);

    /** Clicked. */
    void d(a_2 adInfo);

    /** Play failed. */
    void a(n adError, a_2 adInfo);

    /** Reward earned. */
    void e(a_2 adInfo);
}
