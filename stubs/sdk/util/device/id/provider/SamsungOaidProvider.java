// Stand-in for the Samsung OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class SamsungOaidProvider extends IdServiceProvider {
    public SamsungOaidProvider(Context context) {
        super(context, "oaid.samsung");
    }
}
