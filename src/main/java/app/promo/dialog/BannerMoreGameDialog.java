/*
 * Builds, but does not show, a dialog that pages through promoted games in a banner; the caller
 * shows it through the dialog field, as MoreGameRequestCallback does. Each page change stores the
 * selected entry in currentBean, refreshes the name, introduction, icon and button text, moves the
 * highlighted index dot, and reports event 4 for games that are not installed. A tap on the
 * download button and a tap on the banner share one flow: open the installed app, or report event
 * 1, start a download and report event 2 when it starts.
 */
package app.promo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.brasaren.api.R;
import com.brasaren.api.bean.MoreGameBean;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DownloadUtils;
import com.brasaren.api.util.KLog;
import com.brasaren.api.widgets.gba.BGABanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.sdk.core.report.AdvEventReporter;
import sdk.callback.LifecycleCallback;

public class BannerMoreGameDialog {
    public static volatile BannerMoreGameDialog instance;
    public AlertDialog dialog;
    /**
     * Holds the entry of the page last selected. It stays null until the first page-change
     * callback, and onDownloadClick returns early while it is null.
     */
    public MoreGameBean.DataBean currentBean;

    public void show(Context context, MoreGameBean moreGameBean) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_moregame, null);

        TextView name = inflate.findViewById(R.id.tvName),download = inflate.findViewById(R.id.download);
        TextView introduction = inflate.findViewById(R.id.tvIntroduction);
        AppCompatImageView icon = inflate.findViewById(R.id.ivIcon);
        LinearLayoutCompat llIndex = inflate.findViewById(R.id.llIndex);

        // Shows one index dot per data entry and hides the rest. With 2 entries and 5 dots, dots 0
        // and 1 are visible and dots 2 to 4 are gone. A null data list hides every dot.
        for (int i = 0; i < llIndex.getChildCount(); i++) {
            llIndex.getChildAt(i).setVisibility(moreGameBean.data != null && i <= moreGameBean.data.size() - 1 ? View.VISIBLE : View.GONE);
        }

        BGABanner bgaBanner = inflate.findViewById(R.id.bgaBanner);
        // Each banner page loads its entry's bigIcon into the page's ImageView.
        bgaBanner.setAdapter((BGABanner.Adapter<ImageView, MoreGameBean.DataBean>) (banner, itemView, model, position) -> CommonUtil.loadImage(model.bigIcon, itemView));

        bgaBanner.setDelegate((BGABanner.Delegate<ImageView, MoreGameBean.DataBean>) (banner, itemView, model, position) -> onBannerClick(context, banner, itemView, model, position));
        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position is used directly as the index into moreGameBean.data.
                currentBean = moreGameBean.data.get(position);
                name.setText(currentBean.name);
                download.setText(currentBean.installed ? "打开" : "下载");
                introduction.setText(currentBean.introduction);
                CommonUtil.loadImage(currentBean.icon, icon);

                // Resets every dot to the normal image, then highlights the selected one. Math.min
                // clamps the position to the last dot, so position 7 with 5 dots highlights dot 4.
                for (int i = 0; i < llIndex.getChildCount(); i++) {
                    ((AppCompatImageView) llIndex.getChildAt(i)).setImageResource(R.drawable.moregame_fanye1);
                }
                ((AppCompatImageView) llIndex.getChildAt(Math.min(position, llIndex.getChildCount() - 1))).setImageResource(R.drawable.moregame_fanye2);

                if (currentBean.installed) {

                } else {
                    // Reports event 4 with the entry's ids for games not yet installed; installed
                    // games report nothing on page change.
                    AdvEventReporter.reportEventMap(context, new HashMap() {{
                        put("productId", currentBean.productId);
                        put("advId", currentBean._id);
                        put("event", 4);
                        put("name", currentBean.name);
                        put("code", currentBean.code);
                    }});
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 99999 * 1000 is 99,999,000 ms, about 27.8 hours, so pages in practice change only by
        // swipes or the arrow buttons.
        bgaBanner.setAutoPlayInterval(99999 * 1000);

        // one item view per entry; when bgaBanner.autoLoop is set, fewer than three views are padded for the pager
        List<MoreGameBean.DataBean> data = moreGameBean.data;
        int itemLayout = R.layout.bga_banner_item_image;
        bgaBanner.views = new ArrayList<>();
        List<String> tips;
        // A null list is replaced by empty lists for both data and tips, so no item views are
        // inflated. When data exists, tips stays null.
        if (data == null) {
            data = new ArrayList<>();
            tips = new ArrayList<>();
        } else {
            tips = null;
        }
        for (int i = 0; i < data.size(); i++) {
            bgaBanner.views.add(View.inflate(bgaBanner.getContext(), itemLayout, null));
        }
        // The padded copy is built only with autoLoop and fewer than three views. With one entry
        // it grows from 1 to 2 to 3 views. With two entries it reaches 3 after the first add and
        // the second check fails. With zero entries it grows from 0 to 1 and stops.
        if (bgaBanner.autoLoop && bgaBanner.views.size() < 3) {
            bgaBanner.paddedViews = new ArrayList<>(bgaBanner.views);
            bgaBanner.paddedViews.add(View.inflate(bgaBanner.getContext(), itemLayout, null));
            if (bgaBanner.paddedViews.size() == 2) {
                bgaBanner.paddedViews.add(View.inflate(bgaBanner.getContext(), itemLayout, null));
            }
        }
        bgaBanner.setData(bgaBanner.views, data, tips);

        inflate.findViewById(R.id.fy1).setOnClickListener(v -> {
            KLog.e(bgaBanner.viewPager.getCurrentItem());

            // The previous arrow does nothing when the pager is already on item 0.
            if (bgaBanner.viewPager.getCurrentItem() - 1 < 0) {
                return;
            }
            bgaBanner.viewPager.setCurrentItem(bgaBanner.viewPager.getCurrentItem() - 1);
        });

        inflate.findViewById(R.id.fy2).setOnClickListener(v -> {
            KLog.e(bgaBanner.viewPager.getCurrentItem());
            bgaBanner.viewPager.setCurrentItem(bgaBanner.viewPager.getCurrentItem() + 1);
        });

        inflate.findViewById(R.id.cancle).setOnClickListener(v -> onCancelClick(v));

        download.setOnClickListener(v -> onDownloadClick(context, v));
        // The back key and outside touches can't close the dialog; only the cancel view dismisses
        // it.
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).setView(inflate).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Installed entries are opened by package name. Otherwise a click event (1) is reported, and a
     * download starts only when the entry has a non-empty URL.
     */
    private void onDownloadClick(Context context, View v) {
        if (currentBean == null) {
            return;
        }
        if (currentBean.installed) {
            ApkUtil.openApp(context, currentBean.packageName);
        } else {

            if (!TextUtils.isEmpty(String.valueOf(currentBean.productId)) && !TextUtils.isEmpty(String.valueOf(currentBean._id))) {
                AdvEventReporter.reportEventMap(context, new HashMap() {{
                    put("productId", currentBean.productId);
                    put("advId", currentBean._id);
                    put("event", 1);
                    put("name", currentBean.name);
                    put("code", currentBean.code);
                }});
            }

            if (!TextUtils.isEmpty(currentBean.url)) {
                // The download callback's onLoadStart reports event 2 with the same ids;
                // onLoadSuccess and onLoadFailed do nothing. A toast is shown right after the
                // download object is created.
                new DownloadUtils(context, currentBean.url, currentBean.productId, currentBean.name, new LifecycleCallback() {
                    @Override
                    public void onLoadStart() {
                        CommonUtil.showToast("下载已完成");
                        AdvEventReporter.reportEventMap(context, new HashMap() {{
                            put("productId", currentBean.productId);
                            put("advId", currentBean._id);
                            put("event", 2);
                            put("name", currentBean.name);
                            put("code", currentBean.code);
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
            }
        }
    }

    /**
     * Ignores the tapped model and position and acts on currentBean, so a tap uses the page last
     * reported by onPageSelected. It runs the same steps as onDownloadClick.
     */
    private void onBannerClick(Context context, BGABanner banner, ImageView itemView, MoreGameBean.DataBean model, int position) {
        if (currentBean.installed) {
            ApkUtil.openApp(context, currentBean.packageName);
        } else {

            if (!TextUtils.isEmpty(String.valueOf(currentBean.productId)) && !TextUtils.isEmpty(String.valueOf(currentBean._id))) {
                AdvEventReporter.reportEventMap(context, new HashMap() {{
                    put("productId", currentBean.productId);
                    put("advId", currentBean._id);
                    put("event", 1);
                    put("name", currentBean.name);
                    put("code", currentBean.code);
                }});
            }

            if (!TextUtils.isEmpty(currentBean.url)) {
                new DownloadUtils(context, currentBean.url, currentBean.productId, currentBean.name, new LifecycleCallback() {
                    @Override
                    public void onLoadStart() {
                        CommonUtil.showToast("下载已完成");
                        AdvEventReporter.reportEventMap(context, new HashMap() {{
                            put("productId", currentBean.productId);
                            put("advId", currentBean._id);
                            put("event", 2);
                            put("name", currentBean.name);
                            put("code", currentBean.code);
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
            }
        }
    }

    /**
     * Only dismisses the dialog; the dialog, currentBean and instance fields keep their values.
     */
    private void onCancelClick(View v) {
        dialog.dismiss();
    }
}
