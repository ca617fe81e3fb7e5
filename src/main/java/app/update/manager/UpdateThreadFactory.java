/*
 * Creates threads named "app update thread"; the constructor ignores its argument.
 */
package app.update.manager;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public class UpdateThreadFactory implements ThreadFactory {
    public UpdateThreadFactory(Downloader downloader) {
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("app update thread");
        return thread;
    }
}
