// Stand-in for the Nubia OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class NubiaOaidProvider extends IdServiceProvider {
    public NubiaOaidProvider(Context context) {
        super(context, "oaid.nubia");
    }
}
