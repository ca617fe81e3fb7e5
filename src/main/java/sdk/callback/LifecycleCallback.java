package sdk.callback;

/**
 * Download notifications: onLoadSuccess and then onLoadStart when the download has finished, before
 * the install, or onLoadFailed when it failed.
 */
public interface LifecycleCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed();

    default void onLoadPaused() {
    }
}
