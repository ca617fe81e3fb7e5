// Stand-in for the Xiaomi OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class XiaomiOaidProvider extends IdServiceProvider {
    public XiaomiOaidProvider(Context context) {
        super(context, "oaid.xiaomi");
    }
}
