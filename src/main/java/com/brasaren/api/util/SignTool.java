/*
 * Computes the lowercase hexadecimal MD5 of the first signing certificate of an installed package.
 * The one-argument form uses the caller's own package. Any exception, such as an unknown package,
 * is caught, and the method then returns the text "null", not a null reference.
 */
package com.brasaren.api.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignTool {

    public static String getMD5MessageDigest(Context mContext) {
        return getMD5MessageDigest(mContext, mContext.getPackageName());
    }

    public static String getMD5MessageDigest(Context mContext, String packName) {
        String resultString = "null";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packName,
                    PackageManager.GET_SIGNATURES);
            //获取签名
            Signature sign = info.signatures[0];
            // JCA algorithm names are case-insensitive, so "md5" resolves to the standard MD5
            // digest.
            MessageDigest md5 = MessageDigest.getInstance("md5");
            //将签名转换为字节数组流
            md5.update(sign.toByteArray());
            // 得到md5求值后的一个128位的二进制文件
            byte[] digest = md5.digest();
            StringBuilder builder = new StringBuilder();
            // 把每一个byte 做一个与运算 0xff;
            for (byte b : digest) {
                // 与运算
                int i = b & 0xff;
                // 转换成16进制
                String hexString = Integer.toHexString(i);
                // Padding keeps two characters per byte, so a byte of 10 becomes "0a" rather than
                // "a", and the 16 digest bytes always give 32 characters.
                if (hexString.length() == 1) {
                    // 如果是1位的话, 补0
                    hexString = "0" + hexString;
                }
                builder.append(hexString);
            }
            resultString = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }
}
