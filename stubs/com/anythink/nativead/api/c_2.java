// Stand-in for the AnyThink SDK's ATNativeDislikeListener (obfuscated as com.anythink.nativead.api.c_2).
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

public abstract class c_2 {
    /** The close button of the ad was tapped. */
    public abstract void a(ATNativeAdView view, a_2 adInfo);
}
