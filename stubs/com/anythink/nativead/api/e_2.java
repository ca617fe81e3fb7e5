// Stand-in for the AnyThink SDK's ATNativeEventListener (obfuscated as com.anythink.nativead.api.e_2).
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

public interface e_2 {
    /** Video started. */
    void a(ATNativeAdView view);

    /** Impression. */
    void a(ATNativeAdView view, a_2 adInfo);

    /** Video ended. */
    void b(ATNativeAdView view);

    /** Video progress. */
    void a(ATNativeAdView view, int progress);

    /** Clicked. */
    void b(ATNativeAdView view, a_2 adInfo);
}
