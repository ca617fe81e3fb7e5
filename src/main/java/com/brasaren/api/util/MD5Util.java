/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lower-case hex, two digits per byte so
 * leading zeros are kept (byte 0x0a gives "0a"). A null input hashes the text "null", because
 * String.valueOf turns null into that text.
 */
package com.brasaren.api.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes of str as 32 lower-case hex characters.
     */
    public static String getStrMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
