// Stand-in for the Lenovo OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class LenovoOaidProvider extends IdServiceProvider {
    public LenovoOaidProvider(Context context) {
        super(context, "oaid.lenovo");
    }
}
