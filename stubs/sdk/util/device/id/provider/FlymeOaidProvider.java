// Stand-in for the Flyme OAID provider (a vendor device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class FlymeOaidProvider extends IdServiceProvider {
    public FlymeOaidProvider(Context context) {
        super(context, "oaid.flyme");
    }
}
