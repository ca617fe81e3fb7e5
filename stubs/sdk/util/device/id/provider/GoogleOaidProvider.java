// Stand-in for the Google advertising-id provider (a device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class GoogleOaidProvider extends IdServiceProvider {
    public GoogleOaidProvider(Context context) {
        super(context, "oaid.google");
    }
}
