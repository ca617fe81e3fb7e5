package app.video.fullscreen.dialog;

import android.view.ViewTreeObserver;

public class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Store the given reference to the BlurOverlay
     */
    public final BlurOverlay blurOverlay;

    /**
     * Construct the listener that will wait for the window to be visible,
     * and apply the blur over the content
     *
     * @param blurOverlay the overlay to add once the window is drawn
     */
    public BlurPreDrawListener(BlurOverlay blurOverlay) {

        this.blurOverlay = blurOverlay;
    }

    @Override
    public boolean onPreDraw() {

        if (blurOverlay.activity != null) {
            blurOverlay.activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);

            // Blur now cause the background is drawn
            blurOverlay.addBlurView();
            blurOverlay.activity.getWindow().addContentView(blurOverlay.blurView, blurOverlay.layoutParams);
        }
        return true;
    }

}
