/*
 * Shows an app-install ad as a centered, dialog-sized activity, filled from the launching intent's
 * extras. A single action button cycles through three states (open, install, download), chosen
 * from whether the package is installed and whether a cached APK named after the md5 exists.
 * Clicking download streams the file through OkhttpNetwork, posts each progress value to the main
 * thread, reports the start and finish events, and opens the installer at completion. A static
 * callback, shared by every instance, is told when the user closes the ad.
 */
package com.brasaren.api.Interstitial;

import sdk.callback.ResultCallback;
import ads.sdk.core.comparator.MainHandler;
import ui.interstitial.InterstitialClickListener;
import ui.interstitial.target.InterstitialCallback;
import ads.sdk.core.report.AdvEventReporter;
import sdk.util.CompatUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brasaren.api.base.CenterTextView;
import com.brasaren.api.base.HRProgressButton;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;

import java.io.File;

public class HRInterstitialActivity extends AppCompatActivity {
    public HRProgressButton actionButton;
    public ImageView closeButton;
    public ImageView iconView;
    public ImageView bigImageView;
    public LinearLayout mainLayout;
    public String iconPath;
    public String bigIconPath;
    public String gameName;
    public String introduction;
    public String downloadUrl;
    public Context context;
    /**
     * Order matters: index 0 is used when the package is installed, 1 when the cached APK exists,
     * 2 otherwise; the click listener branches by comparing the button text to these entries.
     */
    public String[] buttonLabels = {"打开试玩", "立即安装", "立即下载"};
    public String packageName;
    public String md5;
    public String productId;
    /**
     * Its existence on disk is the only signal that a download already finished.
     */
    public File apkFile;
    public String planId;
    public String advId;
    /**
     * Static, so it is assigned from outside before launch and outlives any one activity.
     */
    public static InterstitialCallback interstitialListener;

    // Opens the installed app, installs the cached APK, or starts the download, depending on the button label.
    public View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Progress text matches neither label and falls to the download branch, but the button
            // is disabled while downloading, so those clicks never arrive.
            if (actionButton.getText().equals(buttonLabels[0])) {
                ApkUtil.openApp(context, packageName);
            } else if (actionButton.getText().equals(buttonLabels[1])) {
                ApkUtil.installApk(context, context.getPackageName() + ".hrFileProvider", apkFile);
            } else {
                // Prevents a second concurrent download into the same file; completion and error
                // are the only paths that re-enable it.
                actionButton.setEnabled(false);
                // The start event is sent only when both identifiers are non-empty.
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(advId)) {
                    AdvEventReporter.reportEvent(context, productId, advId, planId, 1, gameName);
                }
                OkhttpNetwork.DownloadFile(downloadUrl, apkFile, new ResultCallback() {
                    @Override
                    public void onIntResult(final int progress) {
                        final Runnable updateTask = new Runnable() {
                            @Override
                            public void run() {
                                // Exactly 100 counts as completion; any other value, e.g. 42,
                                // shows the formatted percent string with 42.
                                if (progress != 100) {
                                    actionButton.setProgress(progress);
                                    // The format string is looked up by resource name at runtime,
                                    // so it must exist in the host app's resources.
                                    actionButton.setText(String.format(context.getResources().getString(context.getResources().getIdentifier("hrsdk_download_percent", "string", context.getPackageName())), progress));
                                } else {
                                    actionButton.setProgress(100);
                                    // Same text as buttonLabels[1], so a later click installs the
                                    // cached file instead of downloading again.
                                    actionButton.setText("立即安装");
                                    actionButton.setEnabled(true);
                                    AdvEventReporter.reportEvent(context, productId, advId, planId, 2, gameName);
                                    // The FileProvider authority is the host package name plus
                                    // ".hrFileProvider" and must match the manifest declaration.
                                    ApkUtil.installApk(context, context.getPackageName() + ".hrFileProvider", apkFile);
                                }
                            }
                        };
                        // Progress updates touch views, so they run on the main thread.
                        MainHandler.getInstance().handler.post(updateTask);
                    }

                    @Override
                    public void onStringResult(String error) {
                        // A failed download lets the user start it again.
                        MainHandler.getInstance().handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Restoring buttonLabels[2] sends the next click back into the
                                // download branch.
                                actionButton.setProgress(0);
                                actionButton.setText(buttonLabels[2]);
                                actionButton.setEnabled(true);
                            }
                        });
                    }
                });
            }
        }
    };
    /**
     * The callback fires before finish, and only when one has been set.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialClosed();
            }
            finish();
        }
    };
    /**
     * Setting any listener makes the icon clickable, so taps on it are consumed and do nothing.
     */
    public View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Extras are required; a missing bundle, or a missing iconPath or bigIconPath, throws when
        // used below.
        Bundle bundle = getIntent().getExtras();
        iconPath = bundle.getString("iconPath");
        bigIconPath = bundle.getString("bigIconPath");
        // Falls back to the host app's own name when no gameName extra is given.
        gameName = bundle.getString("gameName", ApkUtil.getAppName(context));
        downloadUrl = bundle.getString("url");
        introduction = bundle.getString("introduction");
        packageName = bundle.getString("packageName");
        productId = bundle.getString("productId");
        md5 = bundle.getString("md5");
        planId = bundle.getString("planId");
        advId = bundle.getString("advId");
        // The same md5 always maps to the same cached file, so a download finished in an earlier
        // visit is found again.
        apkFile = new File(FileUtil.getCacheDir(context, "hrInterstitialAdv"), md5 + ".apk");
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is 90% of the screen width, e.g. 1080 px gives 972 px, with height fitted to
        // content.
        lp.width = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.9);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Layout and view ids are resolved by name, so the resources must be present in the host
        // app.
        setContentView(CompatUtils.getLayoutRes(context, "hrsdk_interstitial_activity"));
        closeButton = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_close"));
        mainLayout = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_main"));
        iconView = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_icon"));
        TextView nameView = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_name"));
        CenterTextView descView = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_introduce"));
        bigImageView = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_img"));
        actionButton = findViewById(CompatUtils.getIdRes(context, "hrsdk_interstitial_btn"));

        FileUtil.setImgByLocalFile(iconView, new File(iconPath));
        FileUtil.setImgByLocalFile(bigImageView, new File(bigIconPath));

        // An installed package takes priority over a cached APK.
        if (ApkUtil.checkAppInstalled(context, packageName)) {
            actionButton.setText(buttonLabels[0]);
        } else {
            if (apkFile.exists()) {
                actionButton.setText(buttonLabels[1]);
            } else {
                actionButton.setText(buttonLabels[2]);
            }
        }
        nameView.setText(gameName);
        descView.setText(introduction);
        actionButton.setOnClickListener(downloadClickListener);
        closeButton.setOnClickListener(closeClickListener);
        iconView.setOnClickListener(iconClickListener);
        // Clicks on the main layout are handled by InterstitialClickListener, which receives this
        // activity.
        mainLayout.setOnClickListener(new InterstitialClickListener(this));
    }

}
