/*
 * A centred update dialog that shows the new version and text held in UpdateManager.instance. It
 * listens for download events to move a progress bar, and its button starts DownloadService. In
 * force mode it cannot be closed. After a completed download the same button installs the APK.
 * Construction runs init, which needs UpdateManager.instance and its config set beforehand;
 * UpdatePrepareTask does this before building the dialog. The button tag carries the state: 0
 * means not yet downloaded, and 1119 means the file is ready to install.
 */
package app.update.dialog;

import app.update.listener.ClickCallback;
import app.update.listener.DownloadListener;
import app.update.manager.UpdateManager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brasaren.api.SdkIO.dialog.NumberProgressBar;
import com.brasaren.api.SdkIO.service.DownloadService;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DensityUtil;
import com.brasaren.api.util.ScreenUtil;

import sdk.util.CompatUtils;

import java.io.File;

public class UpdateDialog extends Dialog implements DownloadListener, View.OnClickListener {

    public UpdateManager updateManager;

    public NumberProgressBar progressBar;

    public Context context;

    public Button updateButton;

    public int backgroundRes, textColor, backgroundColor, progressColor;

    public File apkFile;

    public ClickCallback clickCallback;

    public boolean forceUpdate;

    /**
     * Reads everything from the shared UpdateManager, so a null instance or config throws here.
     * Registering in config.listeners is what routes download progress, completion and errors to
     * this dialog.
     */
    public final void init(Context context) {
        this.context = context;
        updateManager = UpdateManager.instance;
        UpdateConfig config = updateManager.config;
        config.listeners.add(this);
        forceUpdate = config.forceUpdate;
        // Starts with no callback, so onClick skips the user-action reports until clickCallback is
        // assigned from outside.
        clickCallback = null;

        backgroundRes = config.backgroundRes;
        textColor = config.buttonTextColor;
        backgroundColor = config.buttonColor;
        progressColor = config.progressColor;

        // The layout and every view id below are looked up by name in the host package, so the
        // resources must exist under these exact names.
        int resourceId = context.getResources().getIdentifier("hrsdk_dialog_update", "layout", context.getPackageName());
        View contentView = LayoutInflater.from(context).inflate(resourceId, null, false);
        setContentView(contentView);

        //设置弹窗的位置
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 70% of the screen width; for example, a 1080 px wide screen gives (int)(1080 ×
        // 0.7) = 756 px.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(context) * 0.7f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        View closeButton = contentView.findViewById(CompatUtils.getIdRes(context,"hrsdk_ib_close"));
        ImageView backgroundIv = contentView.findViewById(CompatUtils.getIdRes(context, "hrsdk_iv_bg"));
        TextView titleTv = contentView.findViewById(CompatUtils.getIdRes(context,"hrsdk_tv_title"));
        TextView sizeTv = contentView.findViewById(CompatUtils.getIdRes(context,"hrsdk_tv_size"));
        TextView descriptionTv = contentView.findViewById(CompatUtils.getIdRes(context,"hrsdk_tv_description"));
        progressBar = contentView.findViewById(CompatUtils.getIdRes(context, "hrsdk_np_bar"));
        progressBar.setVisibility(View.VISIBLE);
        updateButton = contentView.findViewById(CompatUtils.getIdRes(context,"hrsdk_btn_update"));
        // Tag 0 marks the download as not finished; onClick compares it against 1119, which
        // onComplete sets.
        updateButton.setTag(0);
        View line = contentView.findViewById(CompatUtils.getIdRes(context, "hrsdk_line"));

        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        if (backgroundRes != -1) {
            backgroundIv.setBackgroundResource(backgroundRes);
        }

        if (textColor != -1) {
            updateButton.setTextColor(textColor);
        }

        if (backgroundColor != -1) {
            StateListDrawable updateButtonDrawable = new StateListDrawable();
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(backgroundColor);
            pressedDrawable.setCornerRadius(DensityUtil.dip2px(context, 3));
            updateButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            // The same rounded drawable, with a 3 dp radius, serves both the pressed and the
            // default state, so pressing does not change the button's look.
            updateButtonDrawable.addState(new int[]{}, pressedDrawable);
            updateButton.setBackgroundDrawable(updateButtonDrawable);
        }

        if (progressColor != -1) {
            progressBar.setReachedBarColor(progressColor);
            progressBar.setProgressTextColor(progressColor);
        }

        // Force mode removes every way out: no close button, no divider line, and the back key is
        // swallowed by BackKeyListener.
        if (forceUpdate) {
            line.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            this.setOnKeyListener(new BackKeyListener(this));
        }

        // The title is formatted with the version string only when one is set; otherwise the
        // layout's own title text stays.
        if (!TextUtils.isEmpty(updateManager.title)) {
            String titleString = context.getResources().getString(CompatUtils.getStringRes(context, "hrsdk_dialog_new"));
            titleTv.setText(String.format(titleString, updateManager.title));
        }

        descriptionTv.setText(updateManager.text);


    }

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onProgress(int max, int current) {
        // A max of -1 hides the bar. Once it is hidden, every later call finds it not visible and
        // keeps it hidden.
        if (max == -1 || progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        } else {
            // Percent is computed in double before truncation, for example current 512 of max 2048
            // gives 25.
            progressBar.setProgress((int) (current / (double) max * 100));
        }
    }

    @Override
    public void onComplete(File file) {
        apkFile = file;
        // Only in force mode does completion re-enable the button and switch its tag to 1119,
        // turning it into an install button.
        if (forceUpdate) {
            updateButton.setTag(1119);
            updateButton.setEnabled(true);
            updateButton.setText(CompatUtils.getStringRes(context, "hrsdk_click_hint"));
        }

    }

    @Override
    public void onError(Exception e) {
        // In force mode a failed download re-enables the button with the update text, so the user
        // can start the download again.
        if (forceUpdate) {
            updateButton.setEnabled(true);
            updateButton.setText(CompatUtils.getStringRes(context, "core_update"));
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // In force mode the close click leaves the dialog open, yet the callback still reports
        // action 1.
        if (vId == CompatUtils.getIdRes(context,"hrsdk_ib_close")) {
            if (!forceUpdate) {
                dismiss();
            }
            if (clickCallback != null) {
                clickCallback.onUserAction(1);
            }


        } else if (vId == CompatUtils.getIdRes(context, "hrsdk_btn_update")) {
            int tag = (Integer) updateButton.getTag();
            // the tag is set to 1119 once the download is complete
            if (tag == 1119) {
                // Installs through the file provider authority that UpdatePrepareTask sets before
                // the dialog is built.
                ApkUtil.installApk(context, CompatUtils.fileProviderAuthority, apkFile);
                return;
            }
            // The button is disabled while downloading in force mode, which prevents repeated taps
            // from starting the service again.
            if (forceUpdate) {
                updateButton.setEnabled(false);
                updateButton.setText(CompatUtils.getStringRes(context, "hrsdk_background_downloading"));
            }
            if (clickCallback != null) {
                clickCallback.onUserAction(0);
            }
            // Every update click that is not an install starts DownloadService.
            context.startService(new Intent(context, DownloadService.class));
        }
    }

    public UpdateDialog(@NonNull Context context) {
        // The style is resolved by name. init runs after super so that getWindow and
        // setContentView work on a constructed dialog.
        super(context, CompatUtils.getStyleRes(context, "hrsdk_UpdateDialog"));
        init(context);
    }
}
