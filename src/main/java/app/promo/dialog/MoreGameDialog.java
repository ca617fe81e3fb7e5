/*
 * Builds, without showing, a dialog listing promoted games from MoreGameBean2: a top picture and
 * text, then a RecyclerView of rows with icon, name, introduction, top reward and an open/download
 * label. Tapping a row opens the installed app, or reports event 1 and starts a download. After
 * starting a download, the row polls DownloadManager every 333 ms for the download id stored
 * against its product under "productIdList" in SdkStorage, and writes the percentage into the
 * row's button. The close button starts slide and fade animations and dismisses the dialog 400 ms
 * later.
 */
package app.promo.dialog;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.data.store.SdkStorage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brasaren.api.HRApplication;
import com.brasaren.api.R;
import com.brasaren.api.bean.MoreGameBean2;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.hrsdk;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DownloadUtils;
import com.brasaren.api.util.KLog;

import java.util.HashMap;

import ads.sdk.core.report.AdvEventReporter;
import sdk.callback.LifecycleCallback;

public class MoreGameDialog {

    public static volatile MoreGameDialog instance;
    public AlertDialog dialog;

    public ImageView backgroundImage;

    public void show(Context context, MoreGameBean2 moreGameBean) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_moregame2, null);
        // The top bar's height is set to the notch height that hrsdk reports, so the content below
        // starts under the notch.
        inflate.findViewById(R.id.topBar).getLayoutParams().height = hrsdk.getInstance().getNotchInScreenHeight();
        backgroundImage=inflate.findViewById( R.id.ivBg );
        RecyclerView rv = inflate.findViewById(R.id.rv);

        ImageView topPic = inflate.findViewById(R.id.ivTopPic);
        TextView textView = inflate.findViewById( R.id.text );
        // moreGameBean.data must be non-null here, because both the text and topPic are read from
        // it without a check.
        textView.setText( moreGameBean.data.text );
        CommonUtil.loadImage(moreGameBean.data.topPic, topPic);


        inflate.findViewById(R.id.cancle).setOnClickListener(v -> closeWithAnimation(v));

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new BaseQuickAdapter<MoreGameBean2.DataBean.AdvsBean, BaseViewHolder>(R.layout.item_moregame2, moreGameBean.data.advs) {
            @Override
            public void convert(BaseViewHolder helper, MoreGameBean2.DataBean.AdvsBean item) {
                CommonUtil.loadImage(item.icon, helper.getView(R.id.ivIcon));
                // setIsRecyclable(false) keeps each holder tied to its item, so the polling
                // Runnable, which writes into this helper's views, is not writing into a row
                // reused for another item.
                helper.setText(R.id.tvName, item.name).setText(R.id.tvIntroduction, item.introduction).setText(R.id.tvMoney, "最高" + item.topMoney + "元").setText(R.id.download, item.installed ? "打开" : "下载").setOnClickListener(R.id.ll, view -> {
                    onItemClick(item, context, helper, view);
                }).setIsRecyclable(false);
            }

            // Installed items are opened by package name. Otherwise event 1 is reported, and when
            // the item has a URL a download is started and its progress is polled.
            private void onItemClick(MoreGameBean2.DataBean.AdvsBean item, Context context, BaseViewHolder helper, View view) {
                if (item.installed) {
                    ApkUtil.openApp(context, item.packageName);
                } else {
                    if (!TextUtils.isEmpty(String.valueOf(item.productId)) && !TextUtils.isEmpty(String.valueOf(item._id))) {
                        AdvEventReporter.reportEventMap(context, new HashMap() {{
                            put("productId", item.productId);
                            put("advId", item._id);
                            put("event", 1);
                            put("name", item.name);
                            put("code", item.code);
                        }});
                    }

                    if (!TextUtils.isEmpty(item.url)) {
                        new DownloadUtils(context, item.url, item.productId, item.name, new LifecycleCallback() {
                            @Override
                            public void onLoadStart() {
                                CommonUtil.showToast("下载已完成");
                                AdvEventReporter.reportEventMap(context, new HashMap() {{
                                    put("productId", item.productId);
                                    put("advId", item._id);
                                    put("event", 2);
                                    put("name", item.name);
                                    put("code", item.code);
                                }});
                            }

                            @Override
                            public void onLoadSuccess() {

                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });
                        CommonUtil.showToast("正在下载中,下拉通知栏查看进度");

                        // stored entries look like "productId,downloadId" joined by "~"
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                String[] entries = SdkStorage.get("productIdList", "").split("~");
                                int progressPrecentInt = 0;
                                for (String entry : entries) {
                                    // The text before the first comma is the product id; the text
                                    // after it is parsed as the DownloadManager id.
                                    String productId = entry.split(",")[0];
                                    if (productId.equals(item.productId)) {
                                        long downloadId = Long.parseLong(entry.split(",")[1]);

                                        // The current value goes in and comes back unchanged when
                                        // DownloadManager has no row for the id.
                                        progressPrecentInt = getProgressPrecentInt(progressPrecentInt, downloadId);
                                        KLog.e(progressPrecentInt);

                                        // At exactly 100 the label switches back to the download
                                        // text; otherwise it shows the percentage, for example 37.
                                        helper.setText(R.id.download, progressPrecentInt == 100 ? "下载" : "已下载" + progressPrecentInt + "%");
                                        break;
                                    }
                                }

                                // Posts itself again every 333 ms while the percentage is not 100.
                                if (progressPrecentInt != 100) {
                                    view.postDelayed(this, 333);
                                }
                            }
                        });
                    }
                }
            }


            /**
             * Returns the download's progress in percent, or the given value when no row is found.
             */
            private int getProgressPrecentInt(int progressPrecentInt, long downloadId) {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);//设置过滤条件
                Cursor cursor = ((DownloadManager) HRApplication.Application.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                if (cursor.moveToFirst()) {
                    int totalBytesColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int downloadedBytesColumnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    long total = cursor.getLong(totalBytesColumnIndex);
                    long downloaded = cursor.getLong(downloadedBytesColumnIndex);

                    // The total size column holds -1 until the size is known, and the guard keeps
                    // the previous value in that case. For example, 3,000,000 of 12,000,000 bytes
                    // gives 25; the product is computed in long before the cast.
                    if (total > 0) {
                        progressPrecentInt = (int) (downloaded * 100L / total);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
                return progressPrecentInt;
            }
        });

        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).setView(inflate).create();
        // The back key can cancel this dialog, but touches outside it don't.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Slides the root for 450 ms and fades the background for 500 ms. The dismissal is scheduled
     * at 400 ms, so it happens before either animation ends. backgroundImage serves only as the
     * view that posts the delayed dismissal.
     */
    private void closeWithAnimation(View view) {
        backgroundImage.postDelayed( new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },400  );

        CommonUtil.startSlideAnimation(dialog.findViewById( R.id.llRoot ),450);
        CommonUtil.startFadeAnimation(  dialog.findViewById(R.id.ivBg),500);
    }

}
