/*
 * Builds a popup that lists ads as a grid of icon-and-name cells, four per row. The constructor
 * only stores the context, and all views are built in onCreate, so width and rootLayout stay unset
 * until then. onCreate sizes the window from the screen and adds a title bar whose close button
 * dismisses the dialog. It then sorts the shared AdvRepository list in place and lays its items
 * out row by row. Each icon gets its own click listener holding the list and an index into it, and
 * the listener class depends on which row branch places the cell.
 */
package ads.rewardui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.DensityUtil;
import com.brasaren.api.util.FileUtil;

import ads.sdk.core.comparator.MoreGamesDialogComparator;
import ads.sdk.core.comparator.AdvRepository;

import java.util.Collections;
import java.util.List;

public class MoreGamesDialog extends Dialog {
    /**
     * Set by the constructor and used for every view creation and resource lookup in onCreate.
     */
    public Context context;
    /**
     * Window width in pixels, computed in onCreate. Cell widths are derived from it, so it must be
     * set before the grid is built.
     */
    public int width = 0;
    /**
     * Vertical container holding the title bar and then the ad area; it becomes the dialog's
     * content view.
     */
    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(rootLayoutLp);
        // getIdentifier looks the drawable up by name in the host app's package and returns 0 when
        // it is absent. setBackgroundResource(0) then leaves the layout without a background.
        @SuppressLint("DiscouragedApi")
        int mintcreamy_id = context.getResources().getIdentifier("hrsdk_shape_mintcream10", "drawable", context.getPackageName());
        rootLayout.setBackgroundResource(mintcreamy_id);

        setContentView(rootLayout);
        WindowManager.LayoutParams p = getWindow().getAttributes();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The window takes 80% of the screen width; on a 1080 px wide screen, width = (int) (1080
        // * 0.8) = 864.
        Double factor = 0.8;
        width = (int) (dm.widthPixels * factor);
        p.width = width;
        p.height = LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;

        // A transparent window background lets the drawable set on rootLayout be the only visible
        // background instead of the default window frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The edited attributes take effect only once they are written back with setAttributes.
        getWindow().setAttributes(p);

        // With cancel disabled, back presses and outside touches do not close the dialog by
        // themselves; closing goes through the key listener and the close button.
        setCancelable(false);
        this.setOnKeyListener(new MoreGamesBackKeyListener(this));

        /*
         * 初始化标题栏
         */
        RelativeLayout titleLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams titleLayoutLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleLayoutLp.setMargins(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));

        /*
         * 设置关闭按钮
         */
        ImageView closeButton = new ImageView(context);
        RelativeLayout.LayoutParams closeButtonLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20));
        // The close button is vertically centered at the left edge while the title is centered in
        // the whole bar, so both share one row.
        closeButtonLp.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonLp.leftMargin = DensityUtil.dip2px(context, 5);
        closeButton.setAdjustViewBounds(true);
        @SuppressLint("DiscouragedApi")
        int square_close = context.getResources().getIdentifier("hrsdk_square_close", "drawable", context.getPackageName());
        closeButton.setBackgroundResource(square_close);
        closeButton.setOnClickListener(new DismissClickListener(this));

        /*
         * 初始化标题栏文字
         */
        TextView title = new TextView(context);
        title.setText("更多游戏");
        title.setTextSize(20);
        title.setTextColor(Color.parseColor("#1C1C1C"));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);

        titleLayout.addView(closeButton, closeButtonLp);
        titleLayout.addView(title, titleLp);
        rootLayout.addView(titleLayout, titleLayoutLp);

        /*
         * 初始化dialog中的广告
         */
        LinearLayout dialogAdOutContainer = new LinearLayout(context);
        LinearLayout.LayoutParams dialogAdOutContainerLp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        @SuppressLint("DiscouragedApi")
        int hradv_bg2 = context.getResources().getIdentifier("hradv_bg2", "drawable", context.getPackageName());
        dialogAdOutContainer.setBackgroundResource(hradv_bg2);
        dialogAdOutContainer.setOrientation(LinearLayout.VERTICAL);
        dialogAdOutContainer.setPadding(0, 0, 0, 0);
        // These 5 dp side margins plus the 5 dp side margins of each row add up to the 20 dp
        // subtracted from width when sizing cells.
        dialogAdOutContainerLp.rightMargin = DensityUtil.dip2px(context, 5);
        dialogAdOutContainerLp.leftMargin = DensityUtil.dip2px(context, 5);
        dialogAdOutContainerLp.bottomMargin = DensityUtil.dip2px(context, 5);
        rootLayout.addView(dialogAdOutContainer, dialogAdOutContainerLp);

        // The sort works in place on the repository's own list, so the new order stays there for
        // other users. Every listener created below indexes into that same sorted list.
        AdvRepository repository = AdvRepository.getInstance();
        Collections.sort(repository.advInfoList,new MoreGamesDialogComparator(repository));
        List advList = repository.advInfoList;
        // With no ads, nothing is added and the dialog shows only the title bar above an empty ad
        // area.
        final int size = advList.size();

        int index = 0;
        if (size != 0) {
            // A multiple of four fills every row exactly; the other branch also handles a short
            // last row.
            if (size % 4 == 0) {
                // One row per four ads; for example, 8 ads give rows 0 and 1.
                for (int i = 0; i < size / 4; i++) {
                    LinearLayout dialogAdContainerOne = new LinearLayout(context);
                    LinearLayout.LayoutParams dialogAdContainerOneLp = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    dialogAdContainerOne.setOrientation(LinearLayout.HORIZONTAL);
                    dialogAdContainerOneLp.leftMargin = DensityUtil.dip2px(context, 5);
                    dialogAdContainerOneLp.rightMargin = DensityUtil.dip2px(context, 5);
                    dialogAdContainerOneLp.topMargin = DensityUtil.dip2px(context, 10);
                    dialogAdContainerOneLp.bottomMargin = DensityUtil.dip2px(context, 10);
                    for (int j = 0; j < 4; j++) {
                        LinearLayout dialogAdContainer = new LinearLayout(context);
                        dialogAdContainer.setOrientation(LinearLayout.VERTICAL);
                        // The cell width splits the space left after 20 dp of horizontal margins
                        // into four. With width 864 and 20 dp equal to 60 px, each cell is (864 -
                        // 60) / 4 = 201 px. Short rows use the same quarter width, so their cells
                        // line up with the full rows.
                        final LinearLayout.LayoutParams dialogAdContainerLp = new LinearLayout.LayoutParams(
                                (width - DensityUtil.dip2px(context, 20)) / 4, LayoutParams.MATCH_PARENT);
                        dialogAdContainer.setGravity(Gravity.CENTER);
                        dialogAdContainerOne.setPadding(0, 0, 0, 0);

                        ImageView dialogAdImgIcon = new ImageView(context);
                        // The icon is 144 by 144 raw pixels, not converted from dp, so its size on
                        // screen changes with display density.
                        ViewGroup.LayoutParams dialogAdImgLp = new ViewGroup.LayoutParams(144, 144);
                        dialogAdImgIcon.setAdjustViewBounds(true);
                        // The ad for this cell sits at index row * 4 + column; this listener
                        // receives the row and column separately rather than that index.
                        int finalI = i;
                        dialogAdImgIcon.setOnClickListener(new GridDownloadListener(this, advList, finalI, j, context));
                        FileUtil.setImgByLocalFile(dialogAdImgIcon, ((AdvInfo) advList.get(finalI * 4 + j)).getIconPath());

                        TextView dialogAdTvTitle = new TextView(context);
                        dialogAdTvTitle.setText(((AdvInfo) advList.get(finalI * 4 + j)).getName());
                        dialogAdTvTitle.setTextSize(12);
                        ViewGroup.LayoutParams dialogAdTvTitleLp = new ViewGroup.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        dialogAdTvTitle.setPadding(0, DensityUtil.dip2px(context, 3), 0, 0);
                        dialogAdTvTitle.setGravity(Gravity.CENTER);
                        dialogAdTvTitle.setTextColor(Color.parseColor("#696969"));

                        dialogAdContainer.addView(dialogAdImgIcon, dialogAdImgLp);
                        dialogAdContainer.addView(dialogAdTvTitle, dialogAdTvTitleLp);
                        dialogAdContainerOne.addView(dialogAdContainer, dialogAdContainerLp);

                    }
                    dialogAdOutContainer.addView(dialogAdContainerOne, dialogAdContainerOneLp);
                }
            } else {
                // number of ads not yet placed in a row
                int remaining = size;
                // size / 4 + 1 rows cover the full rows plus one short row; for 6 ads that is 2
                // rows. index runs across all rows and each inner loop advances it, so it always
                // points at the next unplaced ad.
                for (int i = 0; i < size / 4 + 1; i++) {
                    LinearLayout dialogAdContainerOne = new LinearLayout(context);
                    LinearLayout.LayoutParams dialogAdContainerOneLp = new LinearLayout.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    dialogAdContainerOne.setOrientation(LinearLayout.HORIZONTAL);
                    dialogAdContainerOneLp.leftMargin = DensityUtil.dip2px(context, 5);
                    dialogAdContainerOneLp.rightMargin = DensityUtil.dip2px(context, 5);
                    dialogAdContainerOneLp.topMargin = DensityUtil.dip2px(context, 10);
                    dialogAdContainerOneLp.bottomMargin = DensityUtil.dip2px(context, 10);
                    // Fewer than four ads remain only on the last row, where they fill part of the
                    // row and leave the rest empty. For 6 ads, row 0 takes indexes 0 to 3 and
                    // leaves remaining at 2, then row 1 takes indexes 4 and 5.
                    if (remaining / 4 == 0) {
                        for (int j = 0; j < remaining % 4; j++, index++) {
                            LinearLayout dialogAdContainer = new LinearLayout(context);
                            dialogAdContainer.setOrientation(LinearLayout.VERTICAL);
                            final LinearLayout.LayoutParams dialogAdContainerLp = new LinearLayout.LayoutParams(
                                    (width - DensityUtil.dip2px(context, 20)) / 4, LayoutParams.MATCH_PARENT);
                            dialogAdContainer.setGravity(Gravity.CENTER);
                            dialogAdContainerOne.setPadding(0, 0, 0, 0);

                            ImageView dialogAdImgIcon = new ImageView(context);
                            ViewGroup.LayoutParams dialogAdImgLp = new ViewGroup.LayoutParams(144, 144);
                            dialogAdImgIcon.setAdjustViewBounds(true);
                            FileUtil.setImgByLocalFile(dialogAdImgIcon, ((AdvInfo) advList.get(index)).getIconPath());
                            // Cells in the short last row use AdvItemClickListener, while full
                            // rows in this branch use PagedAdvItemClickListener; both receive the
                            // absolute list index.
                            dialogAdImgIcon.setOnClickListener(new AdvItemClickListener(this, advList, index, context));
                            TextView dialogAdTvTitle = new TextView(context);
                            dialogAdTvTitle.setText(((AdvInfo) advList.get(index)).getName());
                            dialogAdTvTitle.setTextSize(12);
                            ViewGroup.LayoutParams dialogAdTvTitleLp = new ViewGroup.LayoutParams(
                                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            dialogAdTvTitle.setPadding(0, DensityUtil.dip2px(context, 3), 0, 0);
                            dialogAdTvTitle.setGravity(Gravity.CENTER);
                            dialogAdTvTitle.setTextColor(Color.parseColor("#696969"));

                            dialogAdContainer.addView(dialogAdImgIcon, dialogAdImgLp);
                            dialogAdContainer.addView(dialogAdTvTitle, dialogAdTvTitleLp);
                            dialogAdContainerOne.addView(dialogAdContainer, dialogAdContainerLp);
                        }
                    } else {
                        for (int j = 0; j < 4; j++, index++) {
                            LinearLayout dialogAdContainer = new LinearLayout(context);
                            dialogAdContainer.setOrientation(LinearLayout.VERTICAL);
                            final LinearLayout.LayoutParams dialogAdContainerLp = new LinearLayout.LayoutParams(
                                    (width - DensityUtil.dip2px(context, 20)) / 4, LayoutParams.MATCH_PARENT);
                            dialogAdContainer.setGravity(Gravity.CENTER);
                            dialogAdContainerOne.setPadding(0, 0, 0, 0);

                            ImageView dialogAdImgIcon = new ImageView(context);
                            ViewGroup.LayoutParams dialogAdImgLp = new ViewGroup.LayoutParams(144, 144);
                            dialogAdImgIcon.setAdjustViewBounds(true);
                            FileUtil.setImgByLocalFile(dialogAdImgIcon, ((AdvInfo) advList.get(index)).getIconPath());

                            dialogAdImgIcon.setOnClickListener(new PagedAdvItemClickListener(this, advList, index, context));
                            TextView dialogAdTvTitle = new TextView(context);
                            dialogAdTvTitle.setText(((AdvInfo) advList.get(index)).getName());
                            dialogAdTvTitle.setTextSize(12);
                            ViewGroup.LayoutParams dialogAdTvTitleLp = new ViewGroup.LayoutParams(
                                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            dialogAdTvTitle.setPadding(0, DensityUtil.dip2px(context, 3), 0, 0);
                            dialogAdTvTitle.setGravity(Gravity.CENTER);
                            dialogAdTvTitle.setTextColor(Color.parseColor("#696969"));

                            dialogAdContainer.addView(dialogAdImgIcon, dialogAdImgLp);
                            dialogAdContainer.addView(dialogAdTvTitle, dialogAdTvTitleLp);
                            dialogAdContainerOne.addView(dialogAdContainer, dialogAdContainerLp);
                        }
                        // remaining is reduced only after a full row; the short row is always the
                        // last one, so it needs no update.
                        remaining -= 4;
                    }
                    // Each row, full or short, is appended to the ad area in list order.
                    dialogAdOutContainer.addView(dialogAdContainerOne, dialogAdContainerOneLp);
                }
            }
        }
    }

    /**
     * Only stores the context; nothing is built until onCreate runs.
     */
    public MoreGamesDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
}
