/*
 * Base dialog fragment that shows a full-screen ad card over a blurred copy of the host activity.
 * onCreate builds and configures a BlurOverlay; onResume attaches its blur view to the activity
 * window, at once or on the next pre-draw, and sizes the dialog window; onDismiss removes that
 * view again. onCreateView and onResume cast this to FullScreenDialogFragment, which supplies the
 * ad data, the view ids and the click handling, so only that subclass can run them. The activity
 * reference is kept on both the fragment and the overlay between onAttach and onDetach.
 */
package app.video.fullscreen.dialog;

import ads.sdk.core.comparator.MainHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.video.blurdialog.HRVideoAdBlurView;

import sdk.util.CompatUtils;

import java.io.File;

public abstract class BaseVideoDialogFragment extends DialogFragment {


    /**
     * Instance of {@link BlurOverlay} to use to create and handle blur
     */
    public BlurOverlay blurOverlay;

    /**
     * Store the Activity attached
     */
    public Activity activity;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The overlay may already exist on reattach, so it gets the new activity too; onDetach
        // clears it again, and BlurPreDrawListener checks for that null.
        this.activity = activity;
        if (blurOverlay != null) {
            blurOverlay.activity = activity;
        }
    }

    /**
     * Set once the blur overlay is configured; while set, onStart keeps the dim behind the dialog
     */
    public boolean dialogReady = false;

    /**
     * Create the blur overlay and configure its radius and down scale
     *
     * @param savedInstanceState the bundle saved when the dialog was not displayed
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Blur view
        blurOverlay = new BlurOverlay(getActivity());

        if (10.0f <= 1.0) {
            throw new IllegalArgumentException("Down scale must be strictly greater than 1.0. Found : " + 10.0f);
        }
        // fullscreen skips the toolbar or action bar top offset in addBlurView; radius 2 and down
        // scale 10 are only applied when addBlurView builds the blur view.
        blurOverlay.fullscreen = true;
        blurOverlay.blurRadius = 2f;
        blurOverlay.downScaleFactor = 10.0f;


        dialogReady = true;
    }

    /**
     * Make the dialog non-cancelable and build the ad content view
     *
     * @param inflater           the LayoutInflater
     * @param container          the ViewGroup
     * @param savedInstanceState the saved bundle, used when dialog is not displayed
     * @return the corresponding View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // With both flags off, a touch outside cannot close the dialog; together with the
            // back-key blocker set below, the close view is the only way out.
            getDialog().setCancelable(false);
        }
        // Precondition: the instance must be a FullScreenDialogFragment, otherwise this cast
        // throws ClassCastException.
        FullScreenDialogFragment fragment = (FullScreenDialogFragment) this;
        // The layout is looked up by resource name at run time; with no activity attached
        // View.NO_ID is passed instead.
        View inflate = inflater.inflate(fragment.activity != null ? CompatUtils.getResourceIdByType(fragment.activity, "hrsdk_fullscreen_video_dialogfragment", "layout") : View.NO_ID, container, false);

        // The resolved ids are stored on the fragment because onClick tells the three clickable
        // views apart by comparing view.getId() with them.
        fragment.closeViewId = CompatUtils.getIdRes(fragment.activity, "hrsdk_fullscreen_video_dialogFragment_switch");

        fragment.imageViewId = CompatUtils.getIdRes(fragment.activity, "hrsdk_fullscreen_video_dialogFragment_img");

        fragment.downloadBtnId = CompatUtils.getIdRes(fragment.activity, "hrsdk_fullscreen_video_dialogFragment_downloadBtn");

        int gameNameId = CompatUtils.getIdRes(fragment.activity, "hrsdk_fullscreen_video_dialogFragment_gameName");

        int gameIntroduceId = CompatUtils.getIdRes(fragment.activity, "hrsdk_fullscreen_video_dialogFragment_gameIntroduce");

        TextView gameNameView = inflate.findViewById(gameNameId);

        TextView gameIntroduceView = inflate.findViewById(gameIntroduceId);

        ImageView gameImg = inflate.findViewById(fragment.imageViewId);

        Button downloadBtn = inflate.findViewById(fragment.downloadBtnId);

        TextView switchView = inflate.findViewById(fragment.closeViewId);

        // The fragment itself is the listener for the close view, the image and the download
        // button.
        switchView.setOnClickListener(fragment);
        gameImg.setOnClickListener(fragment);
        downloadBtn.setOnClickListener(fragment);

        // Texts, icon and button label are filled only if adInfo was set before the view is
        // created; setting it later does not update this view.
        if (fragment.adInfo != null) {

            gameNameView.setText(fragment.adInfo.gameName);

            gameIntroduceView.setText(fragment.adInfo.introduction);

            FileUtil.setImgByLocalFile(gameImg, new File(String.valueOf(fragment.adInfo.iconPath)));

            // If the advertised package is already installed, the button text is replaced with a
            // launch label, matching onClick, which opens the app instead of downloading.
            if (ApkUtil.checkAppInstalled(fragment.activity, fragment.adInfo.packageName)) {
                downloadBtn.setText("点开试玩");
            }
        }
        // Show the close view after a delay
        MainHandler.getInstance().handler.postDelayed(new VisibilityRunnable(fragment, switchView), 3000);
        if (fragment.getDialog() != null) {
            fragment.getDialog().setOnKeyListener(new BackKeyBlocker(fragment));
        }
        return inflate;
    }

    /**
     * Release the activity held by the blur overlay
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Blur view
        if (blurOverlay != null) {
            blurOverlay.activity = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Blur view
        if (blurOverlay != null) {
            if (blurOverlay.blurView != null) {
                ViewGroup parentViewGroup = (ViewGroup) blurOverlay.blurView.getParent();
                if (parentViewGroup != null) {
                    // The blur view is detached from whatever parent it was added to and nulled,
                    // so the next onResume sees null and builds a fresh one.
                    parentViewGroup.removeView(blurOverlay.blurView);
                }
                blurOverlay.blurView = null;
            }
        }
    }

    /**
     * Add the blur over the background and size the dialog window
     */
    @Override
    public void onResume() {
        super.onResume();
        // Blur view
        if (blurOverlay != null) {
            boolean retainInstance = getRetainInstance();
            // A blur view is added when none exists, or every time when the instance is retained.
            if (blurOverlay.blurView == null || retainInstance) {
                // If the decor view is not shown yet, adding waits for its next pre-draw through
                // BlurPreDrawListener, which removes itself after the first call.
                if (blurOverlay.activity.getWindow().getDecorView().isShown()) {
                    blurOverlay.addBlurView();
                    blurOverlay.activity.getWindow().addContentView(blurOverlay.blurView, blurOverlay.layoutParams);
                } else {
                    blurOverlay.activity.getWindow().getDecorView().getViewTreeObserver()
                            .addOnPreDrawListener(new BlurPreDrawListener(blurOverlay));
                }
            }
        }
        FullScreenDialogFragment fragment = (FullScreenDialogFragment) this;
        if (fragment.getDialog() != null) {
            Window window = fragment.getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams;
                windowParams = window.getAttributes();
                if (fragment.activity != null) {
                    // The width is 80% of the screen width, for example 1080 px gives (int) 864.0
                    // = 864 px; without an activity the current width is kept.
                    windowParams.width = (int) (fragment.activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
                }
                windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                // The transparent window background leaves only the inflated layout drawn, over
                // the blurred activity.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setAttributes(windowParams);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drop the dismiss message before the view is destroyed
        if (getDialog() != null) {
            // The dismiss message is cleared before super.onDestroyView, so the order of these two
            // calls matters.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        final Dialog dialog = getDialog();
        // FLAG_DIM_BEHIND is cleared only while dialogReady is false; onCreate sets it to true
        // before onStart runs, so normally the dim stays.
        if (dialog != null && !dialogReady && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        super.onStart();
    }

}
