/*
 * Handles a tap on one ad cell. It reads the AdvInfo at a fixed position of the shared ad list and
 * reports event type 1 when both productId and advId are non-empty. Then, if the ad has a URL, it
 * hands the ad to DownloadUtils with a callback that reports event type 2 once loading starts.
 */
package ads.rewardui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.DownloadUtils;

import ads.sdk.core.report.AdvEventReporter;
import sdk.callback.LifecycleCallback;

import java.util.List;

public class AdvItemClickListener implements View.OnClickListener{
    public final List advList;
    public final int position;
    public final Context context;

    public AdvItemClickListener(MoreGamesDialog moreGamesDialog, List advList, int position, Context context) {
        this.advList = advList;
        this.position = position;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // The item is looked up at tap time, so it reflects the list's order at that moment rather
        // than when the listener was built.
        String url = ((AdvInfo) advList.get(position)).getUrl();
        String apkName = ((AdvInfo) advList.get(position)).getApkName();
        String name = ((AdvInfo) advList.get(position)).getName();

        final String productId = ((AdvInfo) advList.get(position)).getProductId();
        final String advId = ((AdvInfo) advList.get(position)).getAdvId();
        final String planId = ((AdvInfo) advList.get(position)).getPlanId();

        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(advId)) {
            AdvEventReporter.reportEvent(context, productId, advId, planId, 1, name);
        }

        if (!TextUtils.isEmpty(url)) {
            new DownloadUtils(context, url,apkName,name, new LifecycleCallback() {
                @Override
                public void onLoadStart() {
                    // This report is not gated by the id check above, so it is sent even when
                    // productId or advId is empty.
                    AdvEventReporter.reportEvent(context, productId, advId, planId, 2, name);
                }

                @Override
                public void onLoadSuccess() {}

                @Override
                public void onLoadFailed() {}
            });
        }
    }
}
