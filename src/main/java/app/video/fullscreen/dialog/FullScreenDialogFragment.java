/*
 * Concrete ad dialog that handles the three clickable views set up by the base class. The close
 * view dismisses the dialog and reports onClose. The image and the download button open the
 * advertised app if installed; otherwise they start a background APK download into the cache,
 * report start and completion events, and hand the finished file to the installer. Both paths then
 * report clickDownload.
 */
package app.video.fullscreen.dialog;

import android.text.TextUtils;
import android.view.View;

import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;

import callback.PlayerMarker;
import internal.adsdk.core.video.bean.AdInfo;
import ads.sdk.core.report.AdvEventReporter;
import sdk.callback.ResultCallback;

import java.io.File;

public class FullScreenDialogFragment extends BaseVideoDialogFragment implements View.OnClickListener {
    public int closeViewId = View.NO_ID;

    public int imageViewId = View.NO_ID;

    public int downloadBtnId = View.NO_ID;

    public PlayerMarker fullScreenCallback;

    public AdInfo adInfo;

    public FullScreenDialogFragment() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Dismiss comes first, then the callback, so onClose runs after the dialog has been told
        // to close.
        if (id == closeViewId) {

            if (getDialog() != null) {
                getDialog().dismiss();
            }

            if (fullScreenCallback != null) {
                fullScreenCallback.onClose();
            }
        } else if (id == imageViewId || id == downloadBtnId) {

            if (adInfo != null) {

                String packageName = adInfo.packageName;

                if (ApkUtil.checkAppInstalled(activity, packageName)) {
                    ApkUtil.openApp(activity, packageName);
                } else {

                    String downloadUrl = adInfo.url;
                    String apkName = adInfo.md5;
                    String productId = adInfo.productId;
                    String advId = adInfo.advId;
                    String planId = adInfo.planId;
                    String gameName = adInfo.gameName;

                    // The md5 value names the cached file, for example "abc" becomes "abc.apk".
                    String apkFileName = apkName + ".apk";

                    // A download starts only with a non-empty URL and a file name without any path
                    // part.
                    if (!TextUtils.isEmpty(downloadUrl) && isPlainFileName(apkFileName)) {

                        File file = new File(FileUtil.getCacheDir(activity, "hrRewardVideo"), apkFileName);

                        CommonUtil.showToast("正在后台下载");

                        // Event type 1 is reported when the download starts, type 2 below when the
                        // callback receives 100.
                        AdvEventReporter.reportEvent(activity, productId, advId, planId, 1, gameName);

                        OkhttpNetwork.DownloadFile(downloadUrl, file, new ResultCallback() {
                            @Override
                            public void onStringResult(String result) {
                            }

                            @Override
                            public void onIntResult(int result) {

                                // Only a result of exactly 100 triggers the report and the
                                // install; every other value is ignored.
                                if (result == 100) {
                                    AdvEventReporter.reportEvent(activity, productId, advId, planId, 2, gameName);
                                    if (activity != null) {
                                        // The FileProvider authority is the host package name plus
                                        // ".hrFileProvider".
                                        ApkUtil.installApk(activity, activity.getPackageName() + ".hrFileProvider", file);
                                    }
                                }
                            }
                        });
                    }
                }

            }

            // Reported on every image or button click, whether the app was opened, a download
            // started or nothing happened.
            if (fullScreenCallback != null) {
                fullScreenCallback.clickDownload();
            }
        }
    }

    private static boolean isPlainFileName(String fileName) {
        // A name is plain when File.getName() returns it unchanged: "x.apk" passes, while
        // "../x.apk" yields "x.apk" and fails.
        return !fileName.isEmpty() && fileName.equals(new File(fileName).getName());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
