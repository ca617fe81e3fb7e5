// Stand-in for Fresco's initializer (Fresco.initialize, obfuscated as c_2; Fresco is served only as
// AARs): it marks the image pipeline ready for SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class c_2 {
    private static volatile boolean initialized;

    public static void a(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
