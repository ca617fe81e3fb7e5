/*
 * Keeps the dialog's indicator dots in step with the selected page. Exactly one dot is enabled,
 * the one for the selected position, and the others are disabled. Scroll callbacks are ignored.
 */
package ads.rewardui;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final AdPagerDialog dialog;
    public final List pages;

    public PageIndicatorListener(AdPagerDialog dialog,List pages){
        this.dialog = dialog;
        this.pages = pages;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    // 当新的页面被选中时调用
    @Override
    public void onPageSelected(int position) {
        try {
            // Assumes one dot per page in dotsContainer. For example, with 3 ads and position 1,
            // dot 1 is enabled and dots 0 and 2 are disabled. If a dot is missing, the loop
            // throws, and the catch only prints the stack trace.
            for (int i = 0; i < pages.size(); i++) {
                if(position==i){
                    dialog.dotsContainer.getChildAt(position).setEnabled(true);
                }else{
                    dialog.dotsContainer.getChildAt(i).setEnabled(false);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
