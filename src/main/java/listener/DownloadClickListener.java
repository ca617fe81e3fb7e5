/*
 * Click handler for the full-screen ad's download button. While the button still shows the literal
 * compared below, it gets another label, a smaller text size and is disabled, and a toast is
 * shown. The bottom-click action runs on every click.
 */
package listener;

import android.view.View;

import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.video.view.HRFullScreenVideoAdView;

/**
 * 点击下载后台进行下载
 */
public class DownloadClickListener implements View.OnClickListener {
    public final HRFullScreenVideoAdView adView;

    public DownloadClickListener(HRFullScreenVideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        //避免重复点击下载
        if (adView.downloadButton.getText().equals("\u7acb\u5373\u4e0b\u8f7d")) {
            //设置下载状态
            adView.downloadButton.setText("\u6b63\u5728\u4e0b\u8f7d\u4e2d...");
            // 字体大小适当调整，便于显示
            adView.downloadButton.setTextSize(11.5f);
            adView.downloadButton.setEnabled(false);
            CommonUtil.showToast("\u540e\u53f0\u6b63\u5728\u4e0b\u8f7d\u4e2d");
        }
        // This runs outside the label check, so repeated clicks still reach the bottom action.
        adView.onBottomClick();
    }
}
