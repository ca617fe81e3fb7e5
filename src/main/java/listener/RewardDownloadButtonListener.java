/*
 * Download button handler for the reward ad view. While the button shows the compared literal, it
 * gets a new label, is disabled and a toast appears. The view's bottom-click action then runs on
 * every click, whatever the label is.
 */
package listener;

import android.view.View;

import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.video.view.HRRewardVideoAdView;

/**
 * 点击下载按钮后台进行下载
 */
public class RewardDownloadButtonListener implements View.OnClickListener {
    public final HRRewardVideoAdView adView;

    public RewardDownloadButtonListener(HRRewardVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        if (adView.downloadButton.getText().equals("\u7acb\u5373\u4e0b\u8f7d")) {
            adView.downloadButton.setText("\u6b63\u5728\u4e0b\u8f7d\u4e2d...");
            adView.downloadButton.setEnabled(false);
            CommonUtil.showToast("\u540e\u53f0\u6b63\u5728\u4e0b\u8f7d\u4e2d");
        }
        adView.onBottomClick();
    }
}
