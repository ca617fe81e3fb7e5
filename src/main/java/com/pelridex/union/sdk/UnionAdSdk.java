/*
 * Keeps one process-wide instance that holds the WNAdConfig given to initialize and answers static
 * queries from it. initialize creates the instance and stores the config. Only when that config
 * has a context does it go on to set up the environment, activity lifecycle tracking, the ad
 * manager and a receiver for package installs and removals. Each static getter handles a missing
 * instance or config by returning null, an empty string or false.
 */
package com.pelridex.union.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelridex.sdk.WNAdConfig;
import com.pelridex.union.sdk.common.SdkEnvironment;
import com.pelridex.union.sdk.core.AdManagerImpl;
import com.pelridex.union.sdk.core.InstallReceiver;
import com.pelridex.union.sdk.core.ActivityLifecycleTracker;
import com.pelridex.union.sdk.promo.PromoCallbacks;

public class UnionAdSdk {

    private static UnionAdSdk instance;
    private WNAdConfig mConfig;
    private InstallReceiver mInstallReceiver;

    private UnionAdSdk() {
    }

    /**
     * Returns false only when Class.forName throws ClassNotFoundException; other errors raised
     * while loading or initializing the class reach the caller.
     */
    public static boolean checkLibrary(String className) {
        boolean result = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * 初始化sdk
     * @param config {@link WNAdConfig}
     */
    public static void initialize (WNAdConfig config) {
        // init runs again while no context is stored, so a call with a null config, or with a
        // config that has no context, can be retried; once a context is stored, later calls return
        // without changing anything.
        if (null == instance || null == getContext()) {
            synchronized (UnionAdSdk.class) {
                if (null == instance) {
                    instance = new UnionAdSdk();
                }
            }

            instance.init(config);
        }
    }

    private void init(WNAdConfig config) {
        // The config is stored before the check, so a rejected config still replaces the previous
        // one.
        mConfig = config;
        if (null == mConfig || null == mConfig.getContext()) {
            Log.e(UnionAdConstant.UAD_LOG, "union sdk init failed, config is null");
            return;
        }

        SdkEnvironment.init();
        // Application的生命周期回调
        registerActivityLifeCycle(mConfig.getContext());

        // The result is discarded; the call only obtains the AdManagerImpl instance up front.
        getAdManager();
        initReceiver(mConfig.getContext());
    }

    /**
     * 注册应用安装/卸载广播接收器
     */
    private void initReceiver(Context context) {
        if (null == context) {
            return;
        }

        // Guarded so that one instance registers its receiver at most once.
        if (null == mInstallReceiver){
            mInstallReceiver = new InstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package added and removed broadcasts carry a package: data URI, so without this
            // scheme the filter would match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(mInstallReceiver, filter);
        }
    }

    /**
     * 当前sdk是否是debug模式
     * @return true debug, false release
     */
    public static boolean isDebug() {
        return null != instance && null != instance.mConfig && instance.mConfig.isDebug();
    }

    /**
     * 获取 Context
     * @return context
     */
    public static Context getContext() {
        return null != instance && null != instance.mConfig ? instance.mConfig.getContext() : null;
    }

    /**
     * 获取 AppId
     * @return app id
     */
    public static String getAppId() {
        return null != instance && null != instance.mConfig ? instance.mConfig.getAppId() : "";
    }

    /**
     * 获取 channel
     * @return channel
     */
    public static String getChannel() {
        return null != instance && null != instance.mConfig ? instance.mConfig.getChannel() : "";
    }

    /**
     * 获取SDK版本名
     * @return version name
     */
    public static String getVersionName() {
        return "1.9.1";
    }

    /**
     * 当前客户端是否支持多进程
     * @return true 支持， false 不支持
     */
    public static boolean supportMultiProcess() {
        return null != instance && null != instance.mConfig && instance.mConfig.isMultiProcess();
    }

    /**
     * 获取推广接口实例
     * @return Promotion
     */
    public static Promotion getPromotion() {
        return PromoCallbacks.getInstance();
    }

    /**
     * 是否可以使用广告配置中的广告平台
     * @param adnName 广告平台标识
     * @return 是否支持
     */
    public static boolean isSdkSupported(String adnName) {
        // A null name gives false, since equalsIgnoreCase returns false for null.
        return UnionAdConstant.TT.equalsIgnoreCase(adnName) ||
                UnionAdConstant.GDT.equalsIgnoreCase(adnName) ||
                UnionAdConstant.KS.equalsIgnoreCase(adnName) ||
                UnionAdConstant.JD.equalsIgnoreCase(adnName) ||
                UnionAdConstant.WN.equalsIgnoreCase(adnName);
    }

    /**
     * 获取广告创建实例
     * @return AdManager
     */
    public static AdManagerImpl getAdManager() {
        return AdManagerImpl.getInstance();
    }

    /**
     * 注册 application 的生命周期回调
     * @param context Context
     */
    private void registerActivityLifeCycle(Context context) {
        // Lifecycle tracking happens only when the config's context is the Application; an
        // Activity context is skipped.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        }
    }
}
