/*
 * Sets up the SDK when the app process starts. It enables logging, resolves a client identifier,
 * initializes networking and storage, and reports install and launch events. The identifier comes
 * from the phone's IMEI or MEID when that can be read. Otherwise a static, vendor-specific OAID
 * provider is picked once and handed the shared ClientIdentity singleton. From Android Q onward an
 * OaidHelper also fetches device ids through appIdsUpdater. The static oaid, isSupportOaid and
 * errorCode fields hold identifier state that the static accessors at the end read and write.
 */
package com.brasaren.api;

import ads.sdk.core.comparator.Defaults;
import ads.sdk.core.report.HeartbeatReporter;
import app.stats.CacheInfo;
import app.stats.LaunchEventMap;
import app.update.oaid.OaidHelper;
import sdk.util.ClientIdentity;
import sdk.util.CompatUtils;
import sdk.util.device.id.provider.FlymeOaidProvider;
import sdk.util.device.id.provider.GenericOaidProvider;
import sdk.util.device.id.provider.GoogleOaidProvider;
import sdk.util.device.id.provider.MobileSecurityAllianceProvider;
import sdk.util.device.id.provider.NubiaOaidProvider;
import sdk.util.device.id.provider.OppoOaidProvider;
import sdk.util.device.id.provider.SamsungOaidProvider;
import sdk.util.device.id.provider.UnsupportedOaidProvider;
import sdk.util.device.id.provider.VivoOaidProvider;
import sdk.util.device.id.provider.XiaomiOaidProvider;
import sdk.util.device.id.provider.AsusOaidProvider;
import sdk.util.device.id.provider.LenovoOaidProvider;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.data.store.SdkStorage;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.event.HRSdkEvent;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FilesUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.KLog;

import java.io.File;
import java.util.UUID;

public class HRApplication  extends Application {
    public static final String TAG = "HRApplication";
    /**
     * Set first thing in onCreate, so it stays null until the Application object has been created.
     */
    public static HRApplication Application;
    public static String oaid;
    public static boolean isSupportOaid=true;
    public static int errorCode=0;
    /**
     * Passed to the OaidHelper created on Android Q and later.
     */
    public OaidHelper.OaidCallback appIdsUpdater = new OaidHelper.OaidCallback() {

    };


    @Override
    public void onCreate() {
        super.onCreate();
        Application = this;

        // Log output depends on a file existing on external storage; when storage is not mounted,
        // KLog.IS_SHOW_LOG keeps whatever value it already had.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File logFlag = new File(Environment.getExternalStorageDirectory(), "");
            KLog.IS_SHOW_LOG=logFlag.exists();
        }
        // The context must be set before any provider is built and dispatched below.
        ClientIdentity.Holder.INSTANCE.context=this;
        String id = "";
        // The phone id is read only below Android Q, and from M onward only when READ_PHONE_STATE
        // is granted; for example, on API 28 without the permission the test fails and id stays
        // empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                id = telephonyManager.getImei();
                if (TextUtils.isEmpty(id)) {
                    id = telephonyManager.getMeid();
                }
            } catch (Exception | Error e) {
                // Error is caught too because getImei and getMeid exist only from API 26, so older
                // devices fall through with an empty id instead of crashing.
                id = "";
            }
        }
        // A non-empty hardware id becomes the client id directly and skips every OAID provider.
        if (!TextUtils.isEmpty(id)) {
                ClientIdentity.Holder.INSTANCE.clientId = id;
        }else {
            // The provider is static, so it is chosen once per process; if one is already set, it
            // is reused and dispatched again.
            if (CompatUtils.listener == null) {
                // The vendor tests run in order and the first match wins. A device matching
                // several tests gets the earliest provider, so reordering branches changes which
                // provider a device uses.
                if ((Build.MANUFACTURER.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("LENOVO"))
                        || (Build.BRAND.equalsIgnoreCase("")) || (Build.MANUFACTURER.equalsIgnoreCase("MOTOLORA") || Build.BRAND.equalsIgnoreCase("MOTOLORA"))) {
                    CompatUtils.listener = new LenovoOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("") || Build.DISPLAY.toUpperCase().contains("FLYME")) {
                    CompatUtils.listener = new FlymeOaidProvider(this);
                }else if(Build.MANUFACTURER.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")){
                    CompatUtils.listener = new NubiaOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("REDMI")|| !TextUtils.isEmpty(CompatUtils.getSystemProperty("", ""))|| Build.MANUFACTURER.equalsIgnoreCase("BLACKSHARK") || Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
                    CompatUtils.listener = new XiaomiOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
                    CompatUtils.listener = new SamsungOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO") || !TextUtils.isEmpty(CompatUtils.getSystemProperty("ro.vivo.os.version", ""))) {
                    CompatUtils.listener = new VivoOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {//华硕
                    CompatUtils.listener = new AsusOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("") || Build.BRAND.equalsIgnoreCase("HONOR") || !TextUtils.isEmpty(CompatUtils.getSystemProperty("ro.build.version.emui", ""))) {
                    CompatUtils.listener = new GenericOaidProvider(this);
                } else if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO") ||Build.BRAND.equalsIgnoreCase("REALME") ||!TextUtils.isEmpty(CompatUtils.getSystemProperty("ro.build.version.opporom", ""))
                        ||Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS") || Build.BRAND.equalsIgnoreCase("ONEPLUS")
                ) {
                    CompatUtils.listener = new OppoOaidProvider(this);
                }
                // When no vendor matched or the chosen provider is not ready, the code falls back
                // to the alliance provider, then the Google one, then the unsupported one; the
                // empty branches mean the current provider is kept.
                if (CompatUtils.listener != null && CompatUtils.listener.isReady()) {
                } else {
                    CompatUtils.listener = new MobileSecurityAllianceProvider(this);
                    if (CompatUtils.listener.isReady()) {
                    } else {
                        CompatUtils.listener = new GoogleOaidProvider(this);
                        if (CompatUtils.listener.isReady()) {
                        } else {
                            // Last resort, so listener is never null when dispatch is called
                            // below.
                            CompatUtils.listener = new UnsupportedOaidProvider();

                        }
                    }
                }
            }
            CompatUtils.listener.dispatch(ClientIdentity.Holder.INSTANCE);
        }
        // The app's own version code is stored in Defaults.defaultLimit and logged along with a
        // fixed SDK version string.
        Defaults.defaultLimit= ApkUtil.getVersionCode(this);
        KLog.e("AppVersion："+Defaults.defaultLimit);
        KLog.e("SdkVersion：1.2.4");
        OkhttpNetwork.init();
        // Storage is initialized before the SdkStorage.put call on first run below.
        SdkStorage.init(this).build();
        CacheInfo.guid=hrsdk.getInstance().getGUID2();
        try {
            String name = "hrsdk_files_tool";
            File file = new File(getFilesDir(), name);
            // A missing marker file in internal storage marks the first run; writing a random UUID
            // into it means the init event is sent only once until app data is cleared.
            if (!file.exists()) {
                //第一次运行，guide还没生成
                SdkStorage.put("guidneedcommit",true);
                FilesUtil.SaveData(this,name, UUID.randomUUID().toString());
                HRSdkEvent.sendHRSdkInit(this,CacheInfo.guid);

            }
            // The launch event and heartbeat are sent on every start. An exception anywhere in
            // this block is logged and skips the remaining steps, so a failing SaveData also
            // suppresses both events.
            HRSdkEvent.sendAppLaunchEvent(this,CacheInfo.guid);
            HeartbeatReporter.getInstance().sendEvent(this, new LaunchEventMap());

        } catch (Exception e) {
            HRLogUtil.e("" + e.getMessage());
        }
        try {
            // Only from Q onward, where the IMEI path above is always skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OaidHelper oaidHelper = new OaidHelper(appIdsUpdater);
                oaidHelper.fetchDeviceIds(this);
            }
        } catch (Exception e) {
            HRLogUtil.e("" + HRApplication.TAG + "," + e.getMessage());
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public static String getOaid(){
        return oaid;
    }
    public static boolean isSupportOaid(){
        return isSupportOaid;
    }
    public static void setIsSupportOaid(boolean isSupport){
        isSupportOaid=isSupport;
    }
    /**
     * Sets both flags at once, while the one-argument form leaves errorCode unchanged.
     */
    public static void setIsSupportOaid(boolean isSupport,int error){
        isSupportOaid=isSupport;
        errorCode=error;
    }
    /**
     * Returns the code as text, for example 0 becomes "0".
     */
    public static String getErrorCode(){
        return errorCode+"";
    }
}
