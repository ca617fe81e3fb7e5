/*
 * Fetches an image over HTTP or HTTPS, decodes it into a Bitmap, then calls back exactly once with
 * either the bitmap or a failure. The caller chooses the thread by where it runs the LoadTask. The
 * network call runs inline and can block that thread for up to both timeouts.
 */
package com.pelridex.union.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片。LoadTask 在调用它的线程上运行，回调也在该线程。
 */
public class ImageLoader {

    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    public static class LoadTask implements Runnable {
        private static final int TIMEOUT_MILLIS = 10000;

        private final String url;
        private final Callback callback;

        public LoadTask(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }

        /** 不是 http(s) 地址、下载或解码失败时回调 onLoadFailed */
        @Override
        public void run() {
            Bitmap bitmap = null;
            // Any other scheme, or a null url, skips the network and goes straight to
            // onLoadFailed.
            if (null != url && (url.startsWith("http://") || url.startsWith("https://"))) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    // A response other than 200 leaves bitmap null, and so does data that
                    // BitmapFactory cannot decode.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (Exception e) {
                    // Timeouts, I/O errors and a malformed URL all end here as a failure, and
                    // finally still disconnects.
                    bitmap = null;
                } finally {
                    if (null != connection) {
                        connection.disconnect();
                    }
                }
            }
            if (null != bitmap) {
                callback.onLoaded(bitmap);
            } else {
                callback.onLoadFailed();
            }
        }
    }
}
