/*
 * Builds a list of ad entries at runtime from the shared AdvRepository list, after sorting that
 * list in place. The first entry also fills the large banner image at the top. Each entry becomes
 * a row with an icon on the left, a name and introduction beside it, and a red-envelope label over
 * a download button on the right. Click handling for the banner and the buttons is passed to
 * listener objects that get the list and the entry's index. Layout and view IDs are looked up by
 * resource name through CompatUtils rather than R constants, so resources with those names must
 * exist in the host package.
 */
package com.brasaren.api.adv;

import ads.rewardui.AdvButtonDownloadListener;
import ads.rewardui.AdvListDownloadListener;
import ads.sdk.core.comparator.MoreGamesListComparator;
import ads.sdk.core.comparator.AdvRepository;
import sdk.util.CompatUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.DensityUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.FileUtil;

import java.util.Collections;
import java.util.List;

/**
 * 广告列表模式
 */
public class AdvType2Activity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and compared in onClick; it stays 0 until the IDs have been looked up.
     */
    public int backId = 0;
    public Context context;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name in the running package, not through a generated R field.
        setContentView(getResources().getIdentifier("hrsdk_activity_game", "layout", getPackageName()));
        context = this;
        backId = CompatUtils.getIdRes(this,"hradv_type2_activity_back");
        findViewById(backId).setOnClickListener(this);

        ImageView gameImg = findViewById(CompatUtils.getIdRes(context,"hradv_type2_gameImg"));
        gameImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout linearLayoutAll = findViewById(CompatUtils.getIdRes(context,"hradv_type2_content_area_layout"));
        int padding = DensityUtil.dip2px(this, 10);

        AdvRepository repository = AdvRepository.getInstance();
        // The sort mutates the repository's own list, so any other code reading advInfoList
        // afterwards sees this order too.
        Collections.sort(repository.advInfoList, new MoreGamesListComparator(repository));
        // This is the same list object that was just sorted, so each index handed to a listener
        // refers to the sorted order.
        final List<AdvInfo>list = repository.advInfoList;
        for (int i = 0; i < list.size(); i++) {
            // Only entry 0 sets the banner image and click handler. With an empty list the banner
            // keeps no image or listener and no rows are added.
            if(i == 0){
                FileUtil.setImgByLocalFile(gameImg,list.get(i).getBigIconPath());
                gameImg.setOnClickListener(new AdvListDownloadListener(this, list, i));
            }

            //整个大的图文描述
            final RelativeLayout linearLayout = new RelativeLayout(context);
            linearLayout.setPadding(padding , padding ,padding ,padding);
            RelativeLayout.LayoutParams linearLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            //图标描述
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            FileUtil.setImgByLocalFile(imageView,list.get(i).getIconPath());
            // Every row's icon gets the same ID. The RIGHT_OF rule is resolved among the siblings
            // inside each row's own RelativeLayout, so the repeat across rows does not mix them
            // up.
            imageView.setId(CompatUtils.getIdRes(context,"hradv_type2_gameIcon"));
            // 144 by 144 is raw pixels, unlike the margins, which go through dip2px, so the icon's
            // physical size changes with screen density.
            RelativeLayout.LayoutParams imageViewParam = new RelativeLayout.LayoutParams(144, 144);
            imageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);

            //文字介绍、名字
            RelativeLayout linearLayout2 = new RelativeLayout(context);
            RelativeLayout.LayoutParams linearLayoutParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParam2.leftMargin = DensityUtil.dip2px(this, 10.0f);
            linearLayoutParam2.addRule(RelativeLayout.CENTER_IN_PARENT);
            // This reads imageView.getId(), so the ID must already have been set.
            linearLayoutParam2.addRule(RelativeLayout.RIGHT_OF,imageView.getId());

            TextView textView = new TextView(context);
            RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(list.get(i).getName());
            textView.setTextColor(Color.parseColor("#3C3C3C"));
            textView.setTextSize(18);
            textView.setId(CompatUtils.getIdRes(context,"hradv_type2_gameName"));

            TextView textView2 = new TextView(context);
            RelativeLayout.LayoutParams textViewParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            textView2.setText(list.get(i).getIntroduction());
            textView2.setTextColor(Color.parseColor("#696969"));
            textView2.setTextSize(12);
            // The name's ID must be set before this rule, which places the introduction under the
            // name.
            textViewParam2.addRule(RelativeLayout.BELOW,textView.getId());

            //右侧红包与按钮区域
            RelativeLayout addMoneyLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams addMoneyLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            addMoneyLayoutParam.rightMargin = DensityUtil.dip2px(this, 5.0f);
            addMoneyLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addMoneyLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

            //加金钱
            RelativeLayout lineArl = new RelativeLayout(context);
            RelativeLayout.LayoutParams lineArlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Given an ID so the button can be placed BELOW this label group.
            lineArl.setId(CompatUtils.getIdRes(context,"hradv_type2_gameRed"));

            ImageView hongbaoView = new ImageView(context);
            hongbaoView.setAdjustViewBounds(true);
            hongbaoView.setImageResource(CompatUtils.getDrawableRes(context,"hrsdk_readenvelope"));
            hongbaoView.setId(CompatUtils.getIdRes(context,"hradv_type2_gameHongbao"));
            // setMaxWidth only takes effect because adjustViewBounds is true; the 50 is raw
            // pixels.
            hongbaoView.setMaxWidth(50);
            RelativeLayout.LayoutParams hongbaoParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            //最高加多少元
            TextView text1 = new TextView(context);
            text1.setPadding(DensityUtil.dip2px(this, 2.0f), 0,0, 0);
            // The amount text is fixed and shown the same on every row; it does not come from
            // AdvInfo.
            text1.setText("最高20元");
            text1.setTextSize(12);
            text1.setTextColor(Color.parseColor("#FF6347"));
            RelativeLayout.LayoutParams text1Param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            text1Param.addRule(RelativeLayout.CENTER_VERTICAL);
            text1Param.addRule(RelativeLayout.RIGHT_OF,hongbaoView.getId());


            //按钮
            Button button = new Button(context);
            button.setBackgroundResource(CompatUtils.getDrawableRes(context, "hradv_bt"));
            button.setText("下载");
            button.setTextSize(15);
            button.setPadding(0, 0, 0, 0);
            button.setTextColor(Color.parseColor("#FFFAFA")); //设置字体颜色
            button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字体粗细

            // The listener gets its own button, the whole list and this index, so one class serves
            // every row.
            button.setOnClickListener(new AdvButtonDownloadListener(this, button , list,i));

            RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this,80), DensityUtil.dip2px(this, 26.0f));
            buttonParam.topMargin = DensityUtil.dip2px(this, 5.0f);
            buttonParam.addRule(RelativeLayout.BELOW,lineArl.getId());

            // Children go into their groups first, then the groups go into the row, matching the
            // rules set on each LayoutParams.
            linearLayout2.addView(textView, textViewParam);
            linearLayout2.addView(textView2, textViewParam2);

            lineArl.addView(hongbaoView,hongbaoParam);
            lineArl.addView(text1,text1Param);

            addMoneyLayout.addView(lineArl,lineArlParam);
            addMoneyLayout.addView(button,buttonParam);

            linearLayout.addView(imageView ,imageViewParam);
            linearLayout.addView(linearLayout2, linearLayoutParam2);
            linearLayout.addView(addMoneyLayout, addMoneyLayoutParam);

            //分割线
            ImageView splitLine = new ImageView(context);
            // A separator is built on every pass but added only between rows.
            splitLine.setBackgroundResource(CompatUtils.getDrawableRes(context,"hrsdk_splitline"));
            LinearLayout.LayoutParams splitLineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            splitLineParam.leftMargin = DensityUtil.dip2px(this, 10.0f);
            splitLineParam.rightMargin =  DensityUtil.dip2px(this, 10.0f);

            //加进总体里面
            linearLayoutAll.addView(linearLayout, linearLayoutParam);
            // A line follows each row except the last; for 3 entries, rows 0 and 1 get one, giving
            // 2 separators.
            if(i != list.size()-1){
                linearLayoutAll.addView(splitLine, splitLineParam);
            }
        }
        // Hides the system bars after the content is built.
        DeviceUtil.HideSystemUi(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, and any other ID is ignored.
        if (view.getId() == backId) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hidden state is applied again each time the activity comes back to the foreground.
        DeviceUtil.HideSystemUi(this);
    }
}
