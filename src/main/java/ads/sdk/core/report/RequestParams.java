/*
 * Builds the parameter map for one report request: the constructor copies its arguments into
 * public fields for typed access and into map entries, then adds the stored user id, the device
 * IMEI when available, and the GUID from hrsdk.getInstance().
 */
package ads.sdk.core.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.brasaren.api.hrsdk;
import com.brasaren.api.util.DeviceUtil;

import java.util.HashMap;

public final class RequestParams extends HashMap<String, Object> {
    public final Context context;
    public final String productId;
    public final String advId;
    public final String appKey;
    public final String planId;
    public final int eventType;
    public final String name;

    public RequestParams(Context context, String productId, String advId, String appKey, String planId, int eventType, String name) {
        this.context = context;
        this.productId = productId;
        this.advId = advId;
        this.appKey = appKey;
        this.planId = planId;
        this.eventType = eventType;
        this.name = name;

        SharedPreferences userSpf = context.getSharedPreferences("hrsdk", Context.MODE_PRIVATE);
        // The id comes from the private "hrsdk" preferences file and defaults to 0 when none was
        // saved.
        put("userId", Integer.valueOf(userSpf.getInt("userId", 0)));
        // The "imei" key is left out entirely, not set to null, when no IMEI can be read.
        if (DeviceUtil.getImei(context) != null) {
            put("imei", DeviceUtil.getImei(context));
        }
        put("productId", productId);
        put("advId", advId);
        put("appkey", appKey);
        put("planId", planId);
        // The int is autoboxed, so the map holds an Integer under "event".
        put("event", eventType);
        put("name", name);
        String guid = hrsdk.getInstance().getGUID();
        put("guid", guid);
    }
}
