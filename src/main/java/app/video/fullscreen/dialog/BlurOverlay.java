package app.video.fullscreen.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasaren.api.video.blurdialog.HRVideoAdBlurView;

public class BlurOverlay {

    /**
     * Store the reference to the activity
     */
    public Activity activity;

    /**
     * Store the reference to the view to draw
     */
    public HRVideoAdBlurView blurView;

    /**
     * Layout params of the blurred view
     */
    public FrameLayout.LayoutParams layoutParams;

    /**
     * Store the toolbar
     */
    public Toolbar toolbar;

    /**
     * When set, the blurred view gets no top offset for the toolbar
     */
    public boolean fullscreen = false;

    /**
     * Blur radius and down scale given to the blurred view when it is created
     */
    public float blurRadius = 1f, downScaleFactor = 1f;


    /**
     * Construct the overlay
     *
     * @param activity the activity to blur
     */
    public BlurOverlay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Create the layout params and the {@link HRVideoAdBlurView} to add over the content
     */
    public final void addBlurView() {
        // First create the layout params
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Get the toolbar offset
        int topOffset = 0;
        if (!fullscreen) {
            try {
                if (toolbar != null) {
                    topOffset = toolbar.getHeight();
                } else if (activity instanceof AppCompatActivity) {
                    androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                    if (actionBar != null) {
                        topOffset = actionBar.getHeight();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ActionBar actionBar = activity.getActionBar();
                    if (actionBar != null) {
                        topOffset = actionBar.getHeight();
                    }
                }
            } catch (java.lang.NoClassDefFoundError e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ActionBar actionBar = activity.getActionBar();
                    if (actionBar != null) {
                        topOffset = actionBar.getHeight();
                    }
                }
            }
        }
        try {
            // Offset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                    || activity instanceof androidx.appcompat.app.AppCompatActivity) {
                layoutParams.setMargins(0, topOffset, 0, 0);
                layoutParams.gravity = Gravity.TOP;
            }
        } catch (java.lang.NoClassDefFoundError e) {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        // Construct the blur
        blurView = new HRVideoAdBlurView(activity);
        blurView.setBlurRadius(blurRadius);
        blurView.setDownScaleFactor(downScaleFactor);
    }

}
