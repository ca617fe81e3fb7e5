// Stand-in for the Mobile Security Alliance (MSA) OAID provider (a device service; see IdServiceProvider).
package sdk.util.device.id.provider;

import android.content.Context;

public class MobileSecurityAllianceProvider extends IdServiceProvider {
    public MobileSecurityAllianceProvider(Context context) {
        super(context, "oaid.msa");
    }
}
