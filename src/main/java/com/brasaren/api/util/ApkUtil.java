/*
 * Static helpers around the package manager: reading the app's label, short module name and
 * version code, starting the installer for an APK, launching another app, and checking whether a
 * package is installed. Version-code and installed-package lookups catch NameNotFoundException and
 * return 0 or false instead.
 */
package com.brasaren.api.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkUtil {

    /**
     * The app's label.
     */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * The game's short name sent to the servers as "game": the last part of the package name.
     */
    public static String getModuleName(Context context) {
        String packageName = context.getPackageName();
        // With no dot, lastIndexOf gives -1 and the whole name is returned; a.b.game gives game.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public static int getVersionCode(Context context) {
        try {
            // A NameNotFoundException for the app's own package yields 0 rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Hands the APK to the system installer, through a content URI of the given file provider
     * authority on Android 7 and later.
     */
    public static void installApk(Context context, String authority, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24, file URIs may not leave the app, hence the FileProvider URI plus a read
        // grant; the authority must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context, such as DownloadService, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            HRLogUtil.e("openApp, no launcher activity in " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
