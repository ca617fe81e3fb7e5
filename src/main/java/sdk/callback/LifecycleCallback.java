package sdk.callback;

/**
 * Load progress notifications: a start, then success or failure.
 */
public interface LifecycleCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailed();

    default void onLoadPaused() {
    }
}
