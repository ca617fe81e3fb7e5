// Stand-in for the Generic OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class GenericOaidProvider extends IdServiceProvider {
    public GenericOaidProvider(Context context) {
        super(context, "oaid.huawei");
    }
}
