/*
 * Delayed task that sets the stored text view to VISIBLE when it runs; only the text view is kept.
 */
package app.video.fullscreen.dialog;

import android.widget.TextView;

public class VisibilityRunnable implements Runnable {
    public final TextView textView;

    public VisibilityRunnable(FullScreenDialogFragment fullscreenDialogFragment, TextView switchView) {
        textView = switchView;
    }

    @Override
    public void run() {
        textView.setVisibility(TextView.VISIBLE);
    }
}
