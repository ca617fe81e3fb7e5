/*
 * Shows a centred dialog with a transparent background that pages through every ad in the
 * AdvRepository, after sorting them with ExitDialogComparator. onCreate inflates the layout and
 * sizes the window. For each ad it inflates a page, fills in the name, introduction and two local
 * images, tags the page with a JSON string of its download fields, and adds one indicator dot. The
 * pages go to an AdPagerAdapter. PageIndicatorListener, PrevPageClickListener and
 * NextPageClickListener read the public viewPager and dotsContainer fields, so those fields are
 * assigned before any listener is attached. The back key is consumed, and the close button
 * dismisses the dialog.
 */
package ads.rewardui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ads.sdk.core.comparator.ExitDialogComparator;
import ads.sdk.core.comparator.AdvRepository;
import sdk.util.CompatUtils;

public class AdPagerDialog extends Dialog implements View.OnClickListener {

    /**
     * Public so the page and arrow listeners can move pages and toggle dots; stays null until
     * onCreate runs.
     */
    public ViewPager viewPager;
    /**
     * Holds one dot per ad, in the same order as the pages, which PageIndicatorListener relies on.
     */
    public LinearLayout dotsContainer;

    public Context context;
    public int closeButtonId = 0;

    public AdPagerDialog(@NonNull Context context){
        super(context);
        this.context = context;
        // Resolved by resource name when the dialog is constructed; onClick compares clicked view
        // ids against this value.
        this.closeButtonId = CompatUtils.getIdRes(context, "hradv_type1_viewpager_close");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Context ctx = this.context;
        // Layouts, ids and drawables are all looked up by name at run time through getIdentifier,
        // which returns 0 when the name is absent from the app's resources.
        final int ViewPagerId = ctx.getResources().getIdentifier("hrsdk_viewpager", "layout",
                ctx.getPackageName());
        View view = LayoutInflater.from(ctx).inflate(ViewPagerId,  null, false);
        setContentView(view);
        //获取dialog的宽高，修改dialog的边框
        //设置dialog要在setContentView之后和show()函数之前。

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 80% of the screen width; for example, a display 1080 pixels wide gives an
        // 864-pixel dialog, and the height follows the content.
        layoutParams.width = (int)(ctx.getResources().getDisplayMetrics().widthPixels*0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        //透明背景
       dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setAttributes(layoutParams);

         //关闭按钮
        ImageView close = (ImageView)view.findViewById(closeButtonId);
        close.setOnClickListener(this);
        final int preId = ctx.getResources().getIdentifier("hradv_type1_preview", "id",
                ctx.getPackageName());
        final int nextId = ctx.getResources().getIdentifier("hradv_type1_nextview", "id",
                ctx.getPackageName());
        ImageView preView = (ImageView)view.findViewById(preId);//上一页
        ImageView nextView = (ImageView)view.findViewById(nextId);//下一页

        ArrayList<View> views = new ArrayList<>();

        final int hradv_type1_AdViewPager = ctx.getResources().getIdentifier("hradv_type1_AdViewPager", "id",
                ctx.getPackageName());
        viewPager = (ViewPager) view.findViewById(hradv_type1_AdViewPager);

        final int hradv_type1_viewpager_circles = ctx.getResources().getIdentifier("hradv_type1_viewpager_circles", "id",
                ctx.getPackageName());
        dotsContainer = (LinearLayout) view.findViewById(hradv_type1_viewpager_circles);



        //设置返回键是否有效
        setCancelable(false);
        // setCancelable(false) stops outside touches from cancelling the dialog, and
        // BackKeyListener also consumes the back key before default handling.
        setOnKeyListener(new BackKeyListener(AdPagerDialog.this));

        AdvRepository instance = AdvRepository.getInstance();
        // Sorts the repository's shared list in place, so every other reader of advs sees the new
        // order; the comparator is given the repository itself.
        Collections.sort(instance.advs, new ExitDialogComparator(instance));
        // items is the repository list itself, not a copy, so the listeners below see any later
        // changes to it.
        List<AdvInfo> items = instance.advs;
        //没有广告时不显示界面
        if(items.size()!=0){
            // With a single ad the arrows are hidden. With no ads this whole block is skipped,
            // leaving an empty layout in which the close button still works.
            if(items.size()==1){
                preView.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);
            }
            //----------------------------添加小圆点开始-------------------
            //OnPageChangeListener为ViewPage页面改变监听器。
            viewPager.addOnPageChangeListener(new PageIndicatorListener(AdPagerDialog.this,items));
            //----------------------------添加小圆点结束-------------------

            //----------------------------添加左右按钮开始-------------------------
            preView.setOnClickListener(new PrevPageClickListener(AdPagerDialog.this));
            // The next-page listener needs the list to know which index is the last page.
            nextView.setOnClickListener(new NextPageClickListener(AdPagerDialog.this,items));
            //----------------------------添加左右按钮结束-------------------------
            //循环创建View
            for(AdvInfo item:items) {
                //数据准备
                String planId = item.getPlanId();
                String gameName = item.getName();
                File iconPath = item.getIconPath();
                File bigIconPath = item.getBigIconPath();
                String AdvUrl = item.getUrl();
                String gameTitle = item.getIntroduction();
                String productId = item.getProductId();
                String advId = item.getAdvId();
                String apkName = item.getApkName();
                //获取viewpage  跳转指定app广告的json object
                JSONObject jsonObject = new JSONObject();
                // This tag is the only path by which download fields reach AdPagerAdapter, so the
                // keys must match the ones it reads. Putting a null value removes that key, and
                // the adapter's getString then throws at it.
                try {
                    jsonObject.put("url", AdvUrl);
                    jsonObject.put("productId",productId);
                    jsonObject.put("advId",advId);
                    jsonObject.put("apkName",apkName);
                    jsonObject.put("planId",planId);
                    jsonObject.put("gameName",gameName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //获取View
                final int itemViewId = ctx.getResources().getIdentifier("hrsdk_viewpager_item", "layout",
                        ctx.getPackageName());
                // A fresh page is inflated for every ad, with no parent, because the adapter
                // attaches it later.
                View itemView   = LayoutInflater.from(ctx).inflate(itemViewId,  null, false);

                itemView.setTag(jsonObject.toString());
                //绑定控件
                final int nameId = ctx.getResources().getIdentifier("hradv_type1_viewPager_item_gamename", "id",
                        ctx.getPackageName());
                TextView gameNameTextView = itemView.findViewById(nameId);

                final int titleId = ctx.getResources().getIdentifier("hradv_type1_viewPager_item_title", "id",
                        ctx.getPackageName());
                TextView titleTextView    = itemView.findViewById(titleId);

                final int hradv_type1_viewPager_item_pic = ctx.getResources().getIdentifier("hradv_type1_viewPager_item_pic", "id",
                        ctx.getPackageName());
                ImageView pictureImageView   = itemView.findViewById(hradv_type1_viewPager_item_pic);

                final int iconId = ctx.getResources().getIdentifier("hradv_type1_viewPager_item_icon", "id",
                        ctx.getPackageName());



                ImageView iconImageView   = itemView.findViewById(iconId);
                //设置控件
                gameNameTextView.setText(gameName);
                titleTextView.setText(gameTitle);

                // Both images are loaded from local files that the AdvInfo already points to.
                FileUtil.setImgByLocalFile(pictureImageView,bigIconPath);
                FileUtil.setImgByLocalFile(iconImageView,iconPath);

                //将创建好的View添加到Views中
                views.add(itemView);

                //小圆点
                View dotView = new View(ctx);
                // The dot background is a selector drawable whose enabled state marks the current
                // page, so each new dot starts out disabled.
                final int selectViewpagerCircledotId = ctx.getResources().getIdentifier("hrsdk_selector_viewpager_circledot", "drawable",
                        ctx.getPackageName());
                dotView.setBackgroundResource(selectViewpagerCircledotId);
                dotView.setEnabled(false);
                // The size and margin are raw pixels: each dot is 20x20 with 10 pixels on its
                // left.
                LinearLayout.LayoutParams layoutParamsCircles = new LinearLayout.LayoutParams(20, 20);
                layoutParamsCircles.leftMargin = 10;
                dotsContainer.addView(dotView, layoutParamsCircles);


            }
            // Dot 0 exists here because items is non-empty, and it matches the first page shown.
            dotsContainer.getChildAt(0).setEnabled(true);
            // The adapter is set only after all pages and dots exist, so page 0 appears with its
            // dot already enabled.
            AdPagerAdapter pagerAdapter = new AdPagerAdapter(getContext(),views);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is routed here; any other view would be ignored.
        if(view.getId()==closeButtonId) {
            dismiss();
        }
    }
}
