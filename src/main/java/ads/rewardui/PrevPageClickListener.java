package ads.rewardui;

import android.view.View;

import com.brasaren.api.common.CommonUtil;

/**
 * Moves the dialog's pager back one page, or shows a toast when it is already on page 0. It does
 * nothing while viewPager is null.
 */
public class PrevPageClickListener implements View.OnClickListener{
    public final AdPagerDialog dialog;

    public PrevPageClickListener(AdPagerDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.viewPager != null) {
            if (dialog.viewPager.getCurrentItem() == 0) {
                CommonUtil.showToast("已经是首页啦");
            }else {
                dialog.viewPager.setCurrentItem(dialog.viewPager.getCurrentItem() -1);
            }
        }
    }

}
