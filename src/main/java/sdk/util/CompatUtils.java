/*
 * Static Android helpers: resource-id lookup by name, bitmap sample sizing and dimension fitting,
 * view-state reset, display cutout and vendor notch detection, vendor ROM version checks, and
 * reflective calls. The ROM version checks read system properties through
 * getSystemPropertyOrDefault, which reaches android.os.SystemProperties by reflection, so a failed
 * lookup yields the default instead of throwing. The reflective helpers catch their failures and
 * return null, false, "" or a default. The two public static fields are process-wide state that no
 * method here reads or writes.
 */
package sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;

import com.brasaren.api.util.KLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CompatUtils {
    public static String fileProviderAuthority;
    public static EventSink listener;

    /**
     * False for a null or empty collection; otherwise only the upper bound index < size is
     * checked.
     */
    public static boolean isIndexInBounds(int index, Collection collection) {
        return !isAnyEmpty(collection) && index < collection.size();
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the app
     * package, so callers must treat 0 as not found; the sibling lookups below behave the same.
     */
    public static int getIdRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getStyleRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static boolean isMiuiV6Plus() {
        // The version name is read only after isMiui finds it non-empty, so other devices get ""
        // and return false.
        String miuiVersionStr = isMiui() ? getSystemPropertyOrDefault("ro.miui.ui.version.name", "") : "";
        if (!miuiVersionStr.isEmpty()) {
            try {
                // The first character is skipped before parsing, so "V12" parses to 12 and gives
                // true; a non-numeric rest gives false.
                return Integer.valueOf(miuiVersionStr.substring(1)) >= 6;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }

    public static boolean isEmui3() {
        String emuiVersionStr = isEmui() ? getSystemPropertyOrDefault("ro.build.version.emui", "") : "";
        // An empty string, as on other ROMs, matches none of the three forms and gives false.
        return emuiVersionStr.contains("EmotionUI_3.0") || "EmotionUI 3".equals(emuiVersionStr) || emuiVersionStr.contains("EmotionUI_3.1");
    }

    public static boolean isFlymeV4Plus() {
        // The display-id property is read twice: once for the lowercase keyword check and again
        // for the value kept.
        String flymeVersionStr = getSystemPropertyOrDefault("ro.build.display.id", "").toLowerCase().contains("flyme") ?
                getSystemPropertyOrDefault("ro.build.display.id", "") : "";
        if (!flymeVersionStr.isEmpty()) {
            try {
                // A single character is parsed: the one at index 9 when the id contains "os",
                // otherwise the one at index 6; a non-digit there gives false.
                int flymeVersion = Integer.valueOf(flymeVersionStr.toLowerCase().contains("os") ? flymeVersionStr.substring(9, 10) : flymeVersionStr.substring(6, 7));
                return flymeVersion >= 4;
            } catch (NumberFormatException ex) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Fits a size against a default: with both inputs 0 it returns originSize; with only
     * originValue 0 it scales originSize by modifyValue/defaultSize (100 * 30/60 = 50); with only
     * modifyValue 0 it keeps originValue.
     */
    public static int fitDimension(int originValue, int modifyValue, int originSize, int defaultSize) {
        if (originValue == 0 && modifyValue == 0) {
            return originSize;
        } else if (originValue == 0) {
            return (int) (originSize * (modifyValue / (double) defaultSize));
        } else if (modifyValue == 0) {
            return originValue;
        }
        // Caps originValue so its scaled size stays within modifyValue: defaultSize 60, originSize
        // 100 gives ratio 0.6, and originValue 80 scales to 48 > 30, so it becomes 30 / 0.6 = 50.
        double ratio = defaultSize / (double) originSize;
        if (originValue * ratio > modifyValue) {
            originValue = (int) (modifyValue / ratio);
        }
        return originValue;
    }

    public static int getResourceIdByType(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // A zero request would keep the loop condition true forever, so it returns 1 (no
        // subsampling) early.
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the power-of-two factor while the halved image still covers the request:
        // 4000x3000 against 1000x750 gives 2, then 4, and stops because 500 < 1000, returning 4.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null below API 28, for a null activity or window, and before the decor view has root
     * insets, which is the case until it is attached.
     */
    public static DisplayCutout getDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                activity != null &&
                activity.getWindow() != null &&
                activity.getWindow().getDecorView().getRootWindowInsets() != null) {
            return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        }
        return null;
    }

    /**
     * Loads the class by name, creates it with its no-argument constructor and invokes its
     * declared no-argument method on that instance; any listed reflection failure is printed and
     * null is returned.
     */
    public static <T> T invokeMethod(String cls, String method, Class[] paramsCls, Object[] params) {
        T object = null;
        try {
            Class cl = Class.forName(cls);
            Method target = cl.getDeclaredMethod(method);
            Object instance = cl.newInstance();
            object = (T) target.invoke(instance);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Same SystemProperties lookup as getSystemPropertyOrDefault, but any failure or null result
     * yields "" rather than defValue.
     */
    public static String getSystemProperty(String key, String defValue) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is a static method, so the receiver passed to invoke is ignored.
            value = (String) (get.invoke(c, key, defValue));
        } catch (Exception e) {
            String msg = "System property invoke error: " + e;
        }
        return value == null ? "" : value;
    }

    /**
     * Resolves a class named after the app package plus ".HRSdkEvent" and calls its static
     * AndroidCallJs(String); the lookup succeeds only when that class exists under that name, and
     * any failure is logged and printed, not thrown.
     */
    public static void callJsFunction(Context context, String jsScript) {
        try {
            Method script = Class.forName(context.getPackageName() + ".HRSdkEvent").getDeclaredMethod("AndroidCallJs", String.class);
            script.invoke(null, jsScript);
        } catch (Exception ex) {
            KLog.e("AndroidCallJs<ERROR>:" + ex.getMessage() + "," + context);
            ex.printStackTrace();
        }
    }

    /**
     * Restores each view to visible and untransformed; a null list is a no-op.
     */
    public static void resetViewState(final List<? extends View> views) {
        if (views == null) {
            return;
        }
        Iterator iterator = views.iterator();

        while (iterator.hasNext()) {
            View v = (View) iterator.next();
            v.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(v, 1.0F);
            // Pivots move to the view centre using measured size, so an unmeasured view gets a
            // pivot of 0,0.
            ViewCompat.setPivotX(v, v.getMeasuredWidth() * 0.5F);
            ViewCompat.setPivotY(v, v.getMeasuredHeight() * 0.5F);
            ViewCompat.setTranslationX(v, 0.0F);
            ViewCompat.setTranslationY(v, 0.0F);
            ViewCompat.setScaleX(v, 1.0F);
            ViewCompat.setScaleY(v, 1.0F);
            ViewCompat.setRotationX(v, 0.0F);
            ViewCompat.setRotationY(v, 0.0F);
            ViewCompat.setRotation(v, 0.0F);
        }

    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemPropertyOrDefault("ro.miui.ui.version.name", ""));
    }

    /**
     * Only a device whose manufacturer string matches exactly is queried; the integer property
     * must equal 1, and any reflection failure leaves the result 0, so false.
     */
    public static boolean hasMiuiNotch(Context context) {
        int result = 0;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {  //判断厂商
            try {
                @SuppressLint("PrivateApi") Class spClass = context.getClassLoader().loadClass("android.os.SystemProperties");
                Method getMethod = spClass.getMethod("getInt", String.class, int.class);
                result = (int) getMethod.invoke(spClass, "ro.miui.notch", 0);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
                //ignore
            }
        }
        return result == 1;
    }

    /**
     * True when the first collection or any extra one is null or empty; with no extras only the
     * first is checked.
     */
    public static boolean isAnyEmpty(final Collection collection, final Collection... collections) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        for (Collection coll : collections) {
            if (coll == null || coll.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On any reflection failure the stack trace is printed and defValue is returned, so callers
     * always get a usable string when they pass one.
     */
    public static String getSystemPropertyOrDefault(String key, String defValue) {
        try {
            @SuppressLint("PrivateApi")
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            return (String) method.invoke(spClz, key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Loads a vendor utility class through the context's class loader and calls its static
     * no-argument notch query; any exception, including the class being absent, yields false.
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemPropertyOrDefault("ro.build.version.emui", ""));
    }

    /**
     * Queries a vendor feature class through the context's class loader with a fixed feature flag;
     * any exception, including the class being absent, yields false.
     */
    public static boolean hasFtNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
        }
        return ret;
    }
}
