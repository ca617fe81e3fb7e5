/*
 * Handles a download-button tap for one ad in an AdvType2Activity list. The button is disabled and
 * relabelled, and event code 1 is reported when both productId and advId are non-empty. When the
 * url is non-empty, the APK is then downloaded into the hrDownload cache directory under the name
 * apkName. Once the callback reports progress 100, installation is launched through the app's
 * .hrFileProvider authority and event code 2 is reported.
 */
package ads.rewardui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brasaren.api.adv.AdvType2Activity;
import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;

import java.io.File;
import java.util.List;

import sdk.callback.ResultCallback;
import ads.sdk.core.report.AdvEventReporter;

public class AdvButtonDownloadListener implements View.OnClickListener {
    public final AdvType2Activity activity;
    public final Button button;
    /**
     * An untyped list; each element is cast to AdvInfo when read.
     */
    public final List items;
    /**
     * Must be a valid position in items when the click happens, not just when the listener is
     * built.
     */
    public final int index;

    public AdvButtonDownloadListener(AdvType2Activity activity, Button button, List items, int index) {
        this.activity = activity;
        this.button = button;
        this.items = items;
        this.index = index;

    }

    @Override
    public void onClick(View view) {
        //改变下载状态
        button.setEnabled(false);
        button.setTextSize(10);
        button.setText("正在下载...");
        //处理下载
        String url = ((AdvInfo) items.get(index)).getUrl();
        String apkName = ((AdvInfo) items.get(index)).getApkName();
        String gameName = ((AdvInfo) items.get(index)).getName();
        // The target file name is apkName inside the shared hrDownload cache directory.
        File file = new File(FileUtil.getCacheDir(activity.context,"hrDownload"), apkName);
        String productId = ((AdvInfo) items.get(index)).getProductId();
        String advId = ((AdvInfo) items.get(index)).getAdvId();
        String planId = ((AdvInfo) items.get(index)).getPlanId();
        //检测广告上报时机
        if(!TextUtils.isEmpty(productId)&&!TextUtils.isEmpty(advId))
            AdvEventReporter.reportEvent(activity.context,productId,advId,planId,1,gameName);
        //开始下载
        if(!TextUtils.isEmpty(url)) {

            OkhttpNetwork.DownloadFile(url, file, new ResultCallback() {
                @Override
                public void onStringResult(String result) {
                }

                @Override
                public void onIntResult(int progress) {
                    // Installation and event code 2 both depend on the callback reporting exactly
                    // 100.
                    if(progress==100){
                        ApkUtil.installApk(activity.context, activity.context.getPackageName() + ".hrFileProvider", file);
                        AdvEventReporter.reportEvent(activity.context,productId,advId,planId,2,gameName);
                    }
                }
            });

        }
    }
}
