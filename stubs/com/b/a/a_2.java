// Stand-in for an obfuscated helper (com.b.a.a_2) whose c(activity) gives the salt of the reward key
// md5(md5(key) + salt): the same salt as KeyUtil.getKeySalt, so both reward paths agree.
package com.b.a;

import android.app.Activity;

import com.base.util.KeyUtil;

public class a_2 {
    public static String c(Activity activity) {
        return KeyUtil.getKeySalt(activity);
    }
}
