/*
 * Downloads the update APK on a thread from UpdateThreadFactory and streams it into the manager's
 * cache directory under apkName. The listener list is copied at the start, so listeners added or
 * removed during the download get no callbacks. Every callback is posted to the main thread
 * through MainHandler in a fixed order: start, one progress per chunk, then complete or error.
 */
package app.update.manager;

import app.update.listener.DownloadListener;
import ads.sdk.core.comparator.MainHandler;

import com.brasaren.api.common.net.OkhttpNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class Downloader extends DownloadTaskBase {

    @Override
    public void download(final UpdateManager manager) {
        new UpdateThreadFactory(this).newThread(() -> run(manager)).start();
    }

    void run(UpdateManager manager) {
        final List<DownloadListener> listeners = new ArrayList<>(manager.config.listeners);
        final File file = new File(manager.cacheDir, manager.apkName);
        post(() -> {
            for (DownloadListener l : listeners) {
                l.onDownloadStart();
            }
        });
        // try-with-resources closes the response whether the copy succeeds or throws.
        try (Response response = OkhttpNetwork.SyncGetRequest(manager.apkUrl)) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + manager.apkUrl);
            }
            // contentLength is -1 when the server sends no length, so max can be -1, and a length
            // above Integer.MAX_VALUE wraps on the cast.
            final int max = (int) body.contentLength();
            int current = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                    current += len;
                    // Copied to a final local because the posted lambda runs later, while current
                    // keeps growing.
                    final int progress = current;
                    post(() -> {
                        for (DownloadListener l : listeners) {
                            l.onProgress(max, progress);
                        }
                    });
                }
            }
            post(() -> {
                for (DownloadListener l : listeners) {
                    l.onComplete(file);
                }
            });
        } catch (final IOException e) {
            // Any IOException, including the HTTP status one thrown above, reaches the listeners
            // as onError.
            post(() -> {
                for (DownloadListener l : listeners) {
                    l.onError(e);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        MainHandler.getInstance().handler.post(runnable);
    }
}
