// Stand-in for the Oppo OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class OppoOaidProvider extends IdServiceProvider {
    public OppoOaidProvider(Context context) {
        super(context, "oaid.oppo");
    }
}
