// Stand-in for the Asus OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class AsusOaidProvider extends IdServiceProvider {
    public AsusOaidProvider(Context context) {
        super(context, "oaid.asus");
    }
}
