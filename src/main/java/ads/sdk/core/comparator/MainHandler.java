/*
 * Lazily creates one shared holder of a Handler bound to the main looper, using double-checked
 * locking on a volatile field, so posted work runs on the UI thread.
 */
package ads.sdk.core.comparator;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler of the SDK on the main thread.
 */
public class MainHandler {
    public static volatile MainHandler instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
