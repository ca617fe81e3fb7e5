package com.brasaren.api.util;

import android.app.Activity;
import android.content.Context;

import sdk.util.CompatUtils;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * True when the screen has a cutout: the platform's display cutout (API 28+), else the
     * vendors' own notch flags.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        return CompatUtils.getDisplayCutout(activity) != null
                || CompatUtils.hasHuaweiNotch(activity)
                || CompatUtils.hasMiuiNotch(activity)
                || CompatUtils.hasFtNotch(activity);
    }
}
