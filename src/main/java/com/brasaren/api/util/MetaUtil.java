/*
 * Reads manifest meta-data values of the application or of one activity through PackageManager,
 * with defaults of 0, false, or "" for activity strings when nothing is found. Two keys skip the
 * manifest: PackVersion always returns Defaults.defaultLimit, and HRChannel is taken from
 * HumeSDK's channel, then from MetaInfUtil's properties value, and only then from meta-data. The
 * class keeps no state of its own and is used through a lazily created singleton.
 */
package com.brasaren.api.util;

import ads.sdk.core.comparator.Defaults;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.brasaren.api.HRApplication;

public class MetaUtil {

    /**
     * volatile makes a thread that sees a non-null instance also see the fully built object under
     * double-checked locking.
     */
    public volatile static MetaUtil instance;

    public static MetaUtil getInstance() {
        // The outer check avoids taking the lock once the instance exists; the inner check keeps
        // two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MetaUtil.class) {
                if (instance == null) {
                    instance = new MetaUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Activity下的Meta参数
     */
    public int getMetaIntOfActivity(Context mContext, Activity activity, String Key) {
        // Stays 0 if the activity is not found, has no meta-data, or lacks the key, since
        // Bundle.getInt defaults to 0.
        int packageVersion = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            // The lookup uses the activity's own component, while mContext only supplies the
            // PackageManager.
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null)
                packageVersion = info.metaData.getInt(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersion;
    }

    /**
     * 获取String类型的Meta参数
     */
    public String getMetaStrOfActivity(Context mContext, Activity activity, String Key) {
        String str = "";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            // The "" default holds only when the lookup fails or there is no meta-data; a bundle
            // without the key makes getString return null.
            if (info.metaData != null)
                str = info.metaData.getString(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取Float类型的Meta参数
     */
    public float getMetaFloatOfActivity(Context mContext, Activity activity, String Key) {
        float packageVersion = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null)
                packageVersion = info.metaData.getFloat(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersion;
    }

    /**
     * 获取Boolean类型的Meta参数
     */
    public boolean getMetaBoolOfActivity(Context mContext, Activity activity, String Key) {
        boolean packageVersion = false;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null)
                packageVersion = info.metaData.getBoolean(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersion;
    }

    /**
     * 获取Application下的Meta参数
     */
    public int getMetaIntOfApplication(Context mContext, String Key) {
        // PackVersion never reads the manifest, so every caller gets the same constant.
        if ("PackVersion".equals(Key)) {
            return Defaults.defaultLimit;
        }
        int packageVersion = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            packageVersion = info.metaData.getInt(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersion;
    }

    /**
     * 获取全局String类型的Meta参数
     */
    public String getMetaStrOfApplication(Context mContext, String Key) {
        if ("HRChannel".equals(Key)) {
            // HumeSDK is queried with the global application object, not mContext.
            String channel = HumeSDK.getChannel(HRApplication.Application);
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        }
        // The properties lookup runs for every key, although its result is used only for
        // HRChannel.
        String fileChannel = MetaInfUtil.GetIdentifierFromProperties(mContext);
        if ("HRChannel".equals(Key) && !TextUtils.isEmpty(fileChannel)) {
            return fileChannel;
        }
        // "-1" is returned only when the package lookup fails; a missing key makes getString
        // return null.
        String str = "-1";
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            str = info.metaData.getString(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取全局Float类型的Meta参数
     */
    public double getMetaFloatOfApplication(Context mContext, String Key) {
        float packageVersion = 0;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            packageVersion = info.metaData.getFloat(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The float read is widened to double on return.
        return packageVersion;
    }

    /**
     * 获取全局Boolean类型的Meta参数
     */
    public boolean getMetaBoolOfApplication(Context mContext, String Key) {
        boolean packageVersion = false;
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            packageVersion = info.metaData.getBoolean(Key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageVersion;
    }

}
