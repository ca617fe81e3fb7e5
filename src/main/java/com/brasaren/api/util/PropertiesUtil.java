package com.brasaren.api.util;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings read from a properties file in the app's assets (UTF-8), loaded once per file.
 */
public class PropertiesUtil {
    public static final Map<String, Properties> cache = new HashMap<>();

    /**
     * The value of key in assets/fileName, or "" when the file or the key is missing.
     */
    public static synchronized String getString(Context context, String fileName, String key) {
        Properties properties = cache.get(fileName);
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = context.getAssets().open(fileName)) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                HRLogUtil.e("PropertiesUtil, " + fileName + ": " + e.getMessage());
            }
            cache.put(fileName, properties);
        }
        return properties.getProperty(key, "").trim();
    }
}
