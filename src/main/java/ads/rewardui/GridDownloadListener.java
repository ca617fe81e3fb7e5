/*
 * Handles a tap on one cell of a game grid that holds four items per row. It finds the AdvInfo at
 * row*4 + column. Event code 1 is reported when productId and advId are both non-empty. A
 * DownloadUtils run is started when the url is non-empty, and its start callback reports event
 * code 2.
 */
package ads.rewardui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.DownloadUtils;

import java.util.List;

import sdk.callback.LifecycleCallback;
import ads.sdk.core.report.AdvEventReporter;

public class GridDownloadListener implements View.OnClickListener{
    public final List items;
    public final int row;
    public final int column;
    public final Context context;

    public GridDownloadListener(MoreGamesDialog dialog, List items, int row, int column, Context context) {
            this.items = items;
            this.row = row;
            this.column = column;
            this.context = context;
    }
    @Override
    public void onClick(View view) {
        //每行4个
        String url = ((AdvInfo) items.get((row*4)+column)).getUrl();
        // The flat index is row*4 + column; for example, row 2, column 1 reads item 9. That index
        // must be below items.size().
        String apkName = ((AdvInfo) items.get((row*4)+column)).getApkName();
        String gameName = ((AdvInfo) items.get((row*4)+column)).getName();
        String productId = ((AdvInfo) items.get((row*4)+column)).getProductId();
        String advId = ((AdvInfo) items.get((row*4)+column)).getAdvId();
        String planId = ((AdvInfo) items.get((row*4)+column)).getPlanId();
        //检测广告上报时机
        if(!TextUtils.isEmpty(productId)&&!TextUtils.isEmpty(advId))
            AdvEventReporter.reportEvent(context,productId,advId,planId,1,gameName);
        //开始下载
        if(!TextUtils.isEmpty(url)) {
            // The anonymous callback reports event code 2 only at start; success and failure do
            // nothing.
            new DownloadUtils(context,url,apkName,gameName,new LifecycleCallback() {

                @Override
                public void onLoadStart() {
                    AdvEventReporter.reportEvent(context,productId,advId,planId,2,gameName);
                }

                @Override
                public void onLoadSuccess() {
                }
                @Override
                public void onLoadFailed() {

                }
            });
        }
    }
}
