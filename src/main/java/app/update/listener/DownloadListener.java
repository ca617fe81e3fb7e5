/*
 * Callbacks for the download lifecycle; UpdateDialog implements them to drive its progress bar and
 * button.
 */
package app.update.listener;

import java.io.File;

public interface DownloadListener {
    
    void onDownloadStart();

    
    void onProgress(int max, int progress);

    
    void onComplete(File file);

    
    void cancel();

    
    void onError(Exception e);
}
