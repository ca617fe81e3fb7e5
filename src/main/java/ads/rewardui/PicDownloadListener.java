/*
 * Handles a tap on the picture of an ad pager page. It reports event code 1 when productId and
 * advId are both non-empty. When the url is non-empty it starts a DownloadUtils run, with
 * PicInstallCallback reporting event code 2 at start.
 */
package ads.rewardui;

import android.text.TextUtils;
import android.view.View;

import com.brasaren.api.util.DownloadUtils;

import ads.sdk.core.report.AdvEventReporter;

public class PicDownloadListener implements View.OnClickListener{
    public final AdPagerAdapter adapter;
    public final String productId;
    public final String advId;
    public final String planId;
    public final String gameName;
    public final String url;
    public final String apkName;

    public PicDownloadListener(AdPagerAdapter adapter, String productId, String advId, String planId, String gameName, String url, String apkName) {
        this.adapter = adapter;
        this.productId = productId;
        this.advId = advId;
        this.planId = planId;
        this.gameName = gameName;
        this.url = url;
        this.apkName = apkName;
    }

    @Override
    public void onClick(View view) {

        // There is no label check as the button has, so every tap reports again and starts another
        // download.
        if(!TextUtils.isEmpty(productId)&&!TextUtils.isEmpty(advId))
            AdvEventReporter.reportEvent(adapter.context,productId,advId,planId,1,gameName);
        if(!TextUtils.isEmpty(url)) {
            new DownloadUtils(adapter.context,url,apkName,gameName,new PicInstallCallback(this));
        }
    }
}
