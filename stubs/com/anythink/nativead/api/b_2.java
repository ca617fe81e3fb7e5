// Stand-in for the AnyThink SDK's ATNativeAdRenderer (obfuscated as com.anythink.nativead.api.b_2).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface b_2<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
