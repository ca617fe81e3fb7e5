/*
 * Turns package added and package removed broadcasts into app_install and app_uninstall reports
 * carrying the package name and SDK version; any other action is ignored.
 */
package com.pelridex.union.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelridex.sdk.ad.tracker.ReportHandler;
import com.pelridex.union.sdk.UnionAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用安装/卸载广播：上报 app_install / app_uninstall 和包名。
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String event;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            event = "app_install";
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            event = "app_uninstall";
        } else {
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        // The intent data is a package: URI, so its scheme-specific part is the bare name, e.g.
        // package:com.example.game gives com.example.game. With no data the value is an empty
        // string.
        eventParams.put("package", intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart());
        eventParams.put("sdk_ver", UnionAdSdk.getVersionName());
        ReportHandler.onEvent(event, eventParams);
    }
}
