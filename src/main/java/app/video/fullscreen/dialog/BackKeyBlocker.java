/*
 * Consumes every back-key event on the dialog by returning true for KEYCODE_BACK, while all other
 * keys pass through unhandled.
 */
package app.video.fullscreen.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyBlocker implements DialogInterface.OnKeyListener {

    public BackKeyBlocker(FullScreenDialogFragment fullscreenDialogFragment) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
