/*
 * Handles a tap on an ad cell in a full grid row when the ad count is not a multiple of four. It
 * reads the AdvInfo at its stored position in the shared list and reports event type 1 if
 * productId and advId are both non-empty. When the ad has a URL, it passes the ad to DownloadUtils
 * with a callback that reports event type 2 on load start. Its steps match AdvItemClickListener
 * step for step.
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

public class PagedAdvItemClickListener implements View.OnClickListener{
    public final List advList;
    public final int position;
    public final Context context;

    public PagedAdvItemClickListener(MoreGamesDialog moreGamesDialog, List advList, int position, Context context) {
        this.advList = advList;
        this.position = position;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // position is an absolute index into the list, not a row or column, and the item is
        // resolved only when the tap happens.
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
            // Only onLoadStart sends a report; load success and failure produce no event.
            new DownloadUtils(context, url,apkName,name, new LifecycleCallback() {
                @Override
                public void onLoadStart() {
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
