// Stand-in for the MSA OAID SDK's entry point (vendor AAR, not on Maven Central). The SDK serves the
// OAID only on the vendor phones it knows; on any other device it answers 1008612 (device not
// supported) and calls the listener never. This host is such a device.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
