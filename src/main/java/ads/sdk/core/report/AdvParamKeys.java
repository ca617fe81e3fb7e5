/*
 * Key names that reportEvent signs over; imei is listed only when the device returns one, and list
 * order does not matter because reportEvent sorts it.
 */
package ads.sdk.core.report;

import android.content.Context;

import com.brasaren.api.util.DeviceUtil;

import java.util.ArrayList;

public final class AdvParamKeys extends ArrayList<String> {

    public final Context context;
    public AdvParamKeys(Context c) {
        this.context = c;
        add("userId");
        if (DeviceUtil.getImei(context) != null) {
            add("imei");
        }
        add("productId");
        add("advId");
        add("appkey");
        add("planId");
        add("event");
        add("name");
        add("guid");
    }
}
