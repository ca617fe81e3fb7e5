/*
 * Prepares and shows the update dialog once a newer version is found. It builds a fresh
 * UpdateConfig, whose force mode comes from ForceUpdateFlag, and creates the UpdateManager
 * singleton if needed. It then copies the URL, name, version and text onto the singleton. Several
 * checks run in order, and each failure is logged and stops the flow. Only when all pass are the
 * cache directory and file provider authority set, the dialog built and its display posted.
 */
package app.update.manager;

import app.update.dialog.UpdateConfig;
import app.update.dialog.UpdateDialog;
import ads.sdk.core.comparator.MainHandler;
import sdk.util.CompatUtils;

import android.content.Context;
import android.text.TextUtils;

import com.brasaren.api.util.FileUtil;
import com.brasaren.api.util.HRLogUtil;

public final class UpdatePrepareTask implements Runnable {

    public final String apkUrl;
    public final String text;
    public final String version;
    public final String apkName;
    public final Context context;

    @Override
    public void run() {
        UpdateConfig config = new UpdateConfig();
        config.showProgress = true;
        config.buttonTextColor = -1;
        config.cancelable = true;
        config.showNotification = false;
        // Force mode is read at run time, so a flag set by VersionCheckCallback before posting
        // this task takes effect.
        config.forceUpdate = ForceUpdateFlag.forced;

        boolean preInit = false;

        UpdateManager.appContext = context;

        // The singleton is created under the class lock and reused across runs; each run
        // overwrites its fields.
        if (UpdateManager.instance == null) {
            synchronized (UpdateManager.class) {
                if (UpdateManager.instance == null) {
                    //生成downloadManager
                    UpdateManager.instance = new UpdateManager();
                }
            }
        }

        //修改DownloadManager配置
        UpdateManager instance = UpdateManager.instance;

        // The fields are assigned before validation, so even a run that fails the checks below
        // replaces the singleton's previous values.
        instance.apkName = apkName;
        instance.apkUrl = apkUrl;
        instance.iconRes = UpdateManager.appContext.getResources()
                .getIdentifier("ic_launcher", "mipmap", UpdateManager.appContext.getPackageName());
        instance.config = config;
        instance.title = version;
        instance.text = text;
        //检查配置，如果失败直接退出init流程

        if (TextUtils.isEmpty(instance.apkUrl)) {
            HRLogUtil.e("DownloadManager,apkUrl can not be empty!");
        } else if (TextUtils.isEmpty(instance.apkName)) {
            HRLogUtil.e("DownloadManager,apkName can not be empty!");
        } else if (!instance.apkName.endsWith(".apk")) {
            HRLogUtil.e("DownloadManager,apkName must endsWith .apk!");
        } else {
            //设置缓存目录
            instance.cacheDir = FileUtil.getCacheDirectory(UpdateManager.appContext).getPath();

            if (instance.iconRes == -1) {
                HRLogUtil.e("DownloadManager,smallIcon can not be empty!");
            } else {
                // The dialog's install step reads this authority, so it must be set before any
                // install click.
                CompatUtils.fileProviderAuthority = UpdateManager.appContext.getPackageName() + ".hrFileProvider";

                if (instance.config == null) {
                    instance.config = new UpdateConfig();
                }

                preInit = true;
            }
        }
        if (preInit) {
            // The dialog is built only after the config is in place, because its constructor reads
            // UpdateManager.instance.config and registers itself as a listener.
            instance.dialog = new UpdateDialog(UpdateManager.appContext);
            // show runs as a separate posted message, after this run has returned.
            MainHandler.getInstance().handler.post(new ShowDialogTask(instance));
        }
    }

    public UpdatePrepareTask(Context context, String apkUrl, String text, String version, String apkName) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.text = text;
        this.version = version;
        this.apkName = apkName;
    }

}
