/*
 * Moves the dialog's pager forward one page, or shows a toast when it is already on the last page
 * (index pages.size() - 1). It does nothing while viewPager is null.
 */
package ads.rewardui;

import android.view.View;

import com.brasaren.api.common.CommonUtil;

import java.util.List;

public class NextPageClickListener implements View.OnClickListener{
    public final AdPagerDialog dialog;
    public final List pages;

    public NextPageClickListener(AdPagerDialog dialog,List pages){
        this.dialog = dialog;
        this.pages = pages;

    }

    @Override
    public void onClick(View view) {
        if(dialog.viewPager!=null) {
            // For example, with 3 ads the last index is 2, so a tap on page 2 shows the toast
            // instead of moving.
            if (dialog.viewPager.getCurrentItem() == pages.size() - 1) {
                CommonUtil.showToast("已经是尾页啦");
            }else {
                dialog.viewPager.setCurrentItem(dialog.viewPager.getCurrentItem() + 1);
            }
        }
    }

}
