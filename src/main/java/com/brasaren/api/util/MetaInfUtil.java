package com.brasaren.api.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MetaInfUtil {
    /** The entry of the installed APK that a channel packer writes, and its key. */
    public static final String ENTRY = "META-INF/channel.properties";
    public static final String KEY = "HRChannel";

    /**
     * The channel written into the APK's META-INF by the packer, or "" when there is none.
     */
    public static String GetIdentifierFromProperties(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(ENTRY);
            if (entry == null) {
                return "";
            }
            Properties properties = new Properties();
            try (InputStream in = apk.getInputStream(entry)) {
                properties.load(in);
            }
            return properties.getProperty(KEY, "").trim();
        } catch (Exception e) {
            return "";
        }
    }
}
