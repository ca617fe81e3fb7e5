package ads.rewardui;

import sdk.callback.LifecycleCallback;
import ads.sdk.core.report.AdvEventReporter;

/**
 * Download lifecycle hook for PicDownloadListener. When the download starts, it reports event code
 * 2 with that listener's ad fields and its adapter's context. Success and failure do nothing.
 */
public class PicInstallCallback implements LifecycleCallback {
    public final PicDownloadListener downloadListener;

    public PicInstallCallback(PicDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onLoadStart() {
         AdvEventReporter.reportEvent(downloadListener.adapter.context,downloadListener.productId,downloadListener.advId,downloadListener.planId,2,downloadListener.gameName);
    }

    @Override
    public void onLoadSuccess() {
    }

    @Override
    public void onLoadFailed() {

    }
}
