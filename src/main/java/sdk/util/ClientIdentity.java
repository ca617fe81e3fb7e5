package sdk.util;

import android.content.Context;

/**
 * The device id the SDK reports: the IMEI where it may be read, else the OAID that the device's id
 * provider hands in (HRApplication.onCreate).
 */
public final class ClientIdentity implements SdkEvent {
    public Context context;
    public String clientId;

    public static final class Holder {
        public static final ClientIdentity INSTANCE = new ClientIdentity();
    }
}
