/*
 * Obtains the device OAID through MdidSdkHelper and records its availability on HRApplication.
 * fetchDeviceIds starts the SDK with this object as the listener, and any error code from the
 * listed set marks OAID as unsupported. The SDK later calls OnSupport with the result. The OAID is
 * stored only when a callback object was supplied.
 */
package app.update.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.brasaren.api.HRApplication;
import com.brasaren.api.util.HRLogUtil;

public class OaidHelper implements IIdentifierListener {
    public String TAG = "MiitHelper";
    public OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * This interface has no methods; the helper only checks whether an instance is present before
     * storing the OAID.
     */
    public interface OaidCallback {
    }


    /**
     * 初始化，获取id
     *
     * @param context 上下文
     */
    public void fetchDeviceIds(Context context) {
        try {
            int errCode;
            try {
                errCode = MdidSdkHelper.InitSdk(context, true, this);
            } catch (Exception e) {
                // If InitSdk throws, the code is treated as 0, which is not in the listed set, so
                // support is not marked false here.
                errCode = 0;
            }
            if (errCode == 1008612 || errCode == 1008613 || errCode == 1008611 || errCode == 1008614 || errCode == 1008615) {
                HRApplication.setIsSupportOaid(false, errCode);
            }
            HRLogUtil.i(TAG + ",return value: " + String.valueOf(errCode));
        } catch (Exception e) {
            HRLogUtil.e(TAG + ",getDeviceIds: " + e.getMessage());
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier ends the call before anything is recorded, including the support flag.
        if (supplier == null) {
            return;
        }
        HRApplication.setIsSupportOaid(isSupport);
        String oaid = supplier.getOAID();
        // The OAID reaches HRApplication only when a non-null callback was given to the
        // constructor.
        if (callback != null) {
            // hand the OAID over to the application
            HRLogUtil.i("++++++ids: " + oaid);
            HRApplication.oaid = oaid;
        }
    }
}
