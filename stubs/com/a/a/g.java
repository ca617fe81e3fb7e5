// Stand-in for an obfuscated key-value store library's entry (com.a.a.g): g.a(context).g() has the
// shape of the store's init(context).build(), so it starts the app's one store, SdkStorage.
package com.a.a;

import android.content.Context;

import com.data.store.SdkStorage;

public class g {
    private final Context context;

    private g(Context context) {
        this.context = context;
    }

    public static g a(Context context) {
        return new g(context);
    }

    public void g() {
        SdkStorage.init(context).build();
    }
}
