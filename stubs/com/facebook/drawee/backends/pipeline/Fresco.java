// Stand-in for Fresco's initializer (Fresco is served only as AARs): it marks the image pipeline
// ready for SimpleDraweeView.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static volatile boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
