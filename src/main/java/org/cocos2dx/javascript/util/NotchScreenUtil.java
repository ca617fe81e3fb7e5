/*
 * Answers, one maker at a time, whether the screen has a notch and how tall it is in pixels. Each
 * check uses one of several sources: a helper in CompatUtils, a class or field loaded by
 * reflection, a package-manager feature flag, a framework resource found by name, or the top inset
 * of the display cutout. The caller picks the pair of methods for the device's maker. The
 * reflective and resource paths swallow lookup failures and fall back to false or 0 instead of
 * throwing.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.DisplayCutout;

import sdk.util.CompatUtils;

/**
 * Notch checks and notch heights (px) by maker. Each check is false, and each size 0, where the
 * maker's interface is missing.
 */
public class NotchScreenUtil {

    public static int getStatusBarHeight(Activity activity) {
        // Same lookup as the maker-specific dimens, so 0 when the framework has no such dimen.
        return androidDimen(activity, "status_bar_height");
    }

    public static boolean hasNotchInScreenAtHuawei(Activity activity) {
        return CompatUtils.hasHuaweiNotch(activity);
    }

    public static int getNotchSizeAtHuawei(Activity activity) {
        try {
            // Loaded through the activity's class loader; where the class is absent, the
            // ClassNotFoundException lands in the catch below.
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // getNotchSize is static, so the receiver passed to invoke is ignored.
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(util);
            // Takes the second element as the height. A null result, a shorter array or a result
            // that is not int[] throws and also ends in 0.
            return size[1];
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean hasNotchInScreenAtOppo(Activity activity) {
        // Only the feature flag is checked, with no maker test, so any device that declares this
        // feature counts.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /** Oppo's notch is 80 px high on every model. */
    public static int getNotchSizeAtOppo() {
        return 80;
    }

    public static boolean hasNotchInScreenAtVivo(Activity activity) {
        return CompatUtils.hasFtNotch(activity);
    }

    /** Vivo's notch is 27 dp high. */
    public static int getNotchSizeAtVivo(Activity activity) {
        // Adding 0.5 before the cast rounds to the nearest pixel: a density of 2.75 gives 74.25 +
        // 0.5 = 74.75, which becomes 74; a density of 3 gives 81.5, which becomes 81.
        return (int) (27 * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasNotchInScreenAtXiaomi(Activity activity) {
        return CompatUtils.hasMiuiNotch(activity);
    }

    public static int getNotchSizeAtXiaomi(Activity activity) {
        return androidDimen(activity, "notch_height");
    }

    public static boolean hasNotchInScreenAtMeizu(Activity activity) {
        try {
            Class<?> feature = Class.forName("flyme.config.FlymeFeature");
            // The static field is read with a null receiver. A missing class, a missing field or a
            // non-boolean field all return false.
            return feature.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getNotchSizeAtMeizu(Activity activity) {
        return androidDimen(activity, "fringe_height");
    }

    public static boolean hasNotchAtLenovoAndMotorola(Activity activity) {
        Resources res = activity.getResources();
        // getIdentifier returns 0 for a missing resource, hence the id > 0 guard before reading.
        int id = res.getIdentifier("config_screen_has_notch", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNotchSizeAtLenovoMotorola(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("notch_h", "integer", "android");
        return id > 0 ? res.getInteger(id) : 0;
    }

    public static boolean hasNotchInScreenAtNubia(Activity activity) {
        // The maker test comes first, and && short-circuits, so other makers never query the
        // cutout.
        return isMaker("nubia") && cutoutTop(activity) > 0;
    }

    public static int getNotchSizeAtNubia(Activity activity) {
        return cutoutTop(activity);
    }

    public static boolean hasNotchInScreenAtOnePlus(Activity activity) {
        return isMaker("oneplus") && cutoutTop(activity) > 0;
    }

    public static int getNotchSizeAtOnePlus(Activity activity) {
        return cutoutTop(activity);
    }

    public static boolean hasNotchAtSmartisan(Activity activity) {
        return isMaker("smartisan") && cutoutTop(activity) > 0;
    }

    public static int getNotchSizeAtSmartisan(Activity activity) {
        return cutoutTop(activity);
    }

    private static boolean isMaker(String maker) {
        // Matches either field, ignoring case. A null MANUFACTURER or BRAND simply fails that
        // half, since equalsIgnoreCase(null) is false.
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    private static int cutoutTop(Activity activity) {
        DisplayCutout cutout = CompatUtils.getDisplayCutout(activity);
        // No cutout reads as 0, so the nubia, oneplus and smartisan checks are false and their
        // sizes 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static int androidDimen(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getDimensionPixelSize converts the dimen to whole pixels for the current density.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
