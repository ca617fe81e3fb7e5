package helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the current screen without holding it alive.
 */
public class ActivityHelper {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
