package com.brasaren.api.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * The app's cache dir on external storage (where the system DownloadManager can write), or the
     * internal one when there is none.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * A sub-dir of the cache dir, made if missing.
     */
    public static File getCacheDir(Context context, String name) {
        File dir = new File(getCacheDirectory(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void DeleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void setImgByLocalFile(ImageView imageView, File file) {
        if (file != null && file.isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    /**
     * True when the file exists and the MD5 of its bytes is md5 (hex, any case).
     */
    public static boolean checkLocalVideoIsExistByMD5(String md5, File file) {
        if (md5 == null || file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
