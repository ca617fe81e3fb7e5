// Stand-in for the Vivo OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class VivoOaidProvider extends IdServiceProvider {
    public VivoOaidProvider(Context context) {
        super(context, "oaid.vivo");
    }
}
