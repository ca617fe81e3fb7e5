// Stand-in for the ByteDance channel reader (obfuscated name in the SDK that ships it): the channel a
// packer wrote into the APK, here read from the APK's zip comment; "" when there is none.
package com.bytedance.a.a;

import android.content.Context;

import java.util.zip.ZipFile;

public class a_2 {
    public static String a(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
