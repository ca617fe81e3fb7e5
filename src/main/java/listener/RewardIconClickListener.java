/*
 * Click handler for the reward ad's icon: it runs the view's bottom-click action and then shows a
 * toast, with no label check or button state change.
 */
package listener;

import android.view.View;

import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.video.view.HRRewardVideoAdView;

/**
 * 点击下载icon后台进行下载
 */
public class RewardIconClickListener implements View.OnClickListener {
    public final HRRewardVideoAdView adView;

    public RewardIconClickListener(HRRewardVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.onBottomClick();
        CommonUtil.showToast("\u540e\u53f0\u6b63\u5728\u4e0b\u8f7d\u4e2d");
    }
}
