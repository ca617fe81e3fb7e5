package com.base.util;

import android.app.Activity;

import com.brasaren.api.util.SignTool;

/**
 * The salt of the reward-callback key md5(md5(key) + salt): the MD5 of the app's signing
 * certificate, which the game's server knows for its own app.
 */
public class KeyUtil {

    public static String getKeySalt(Activity activity) {
        return SignTool.getMD5MessageDigest(activity);
    }
}
