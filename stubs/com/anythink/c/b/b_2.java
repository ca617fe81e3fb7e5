// Stand-in for the AnyThink SDK's ATSplashAdListener (obfuscated as com.anythink.c.b.b_2).
package com.anythink.c.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.n;

public interface b_2 {
    void onAdLoaded();

    void onNoAdError(n adError);

    void onAdShow(a_2 adInfo);

    void onAdClick(a_2 adInfo);

    void onAdDismiss(a_2 adInfo, f splashEyeAd);
}
