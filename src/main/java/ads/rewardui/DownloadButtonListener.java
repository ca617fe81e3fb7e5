/*
 * Handles the download button on an ad pager page. It acts only while the label reads "下载", and
 * then switches the button to a disabled "正在下载..." state. Event code 1 is reported when both
 * productId and advId are non-empty. A DownloadUtils run is started when the url is non-empty,
 * with ButtonInstallCallback reporting event code 2 once it begins.
 */
package ads.rewardui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.brasaren.api.util.DownloadUtils;

import ads.sdk.core.report.AdvEventReporter;

public class DownloadButtonListener implements View.OnClickListener{
    public final AdPagerAdapter adapter;
    public final Button button;
    public final String productId;
    public final String advId;
    public final String planId;
    public final String gameName;
    public final String url;
    public final String apkName;

    public DownloadButtonListener(AdPagerAdapter adapter, Button button, String productId, String advId, String planId, String gameName, String url, String apkName) {
        this.adapter = adapter;
        this.button = button;
        this.productId = productId;
        this.advId = advId;
        this.planId = planId;
        this.gameName = gameName;
        this.url = url;
        this.apkName = apkName;
    }

    @Override
    public void onClick(View view) {
        //下载状态
        String buttonText = button.getText().toString();
        // After the first tap changes the label, this check fails, so repeated taps cannot start a
        // second download.
        if(buttonText.equals("下载")){
            button.setEnabled(false);
            button.setTextSize(10);
            button.setText("正在下载...");
            //检测广告上报时机
            if(!TextUtils.isEmpty(productId)&&!TextUtils.isEmpty(advId))
                AdvEventReporter.reportEvent(adapter.context,productId,advId,planId,1,gameName);
            //开始下载
            if(!TextUtils.isEmpty(url)) {
                // Only the constructor is called and the instance is not kept; the ad fields reach
                // the callback through this listener.
                new DownloadUtils(adapter.context,url,apkName,gameName,new ButtonInstallCallback(this));
            }
        }
    }
}
