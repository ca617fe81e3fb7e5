/*
 * Feeds WebView page events back to a WebActivity: each non-null page title is copied into its
 * title view, and once progress reaches 100 the network image block is lifted and automatic image
 * loading is turned on for its web view.
 */
package ads.sdk.core.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brasaren.api.activity.WebActivity;

public class ProgressWebChromeClient extends WebChromeClient {
    public final WebActivity activity;

    public ProgressWebChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (title != null) {
            // Any failure while setting the title, such as a missing title view, is printed and
            // otherwise ignored.
            try {
                activity.titleView.setText(title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Any value of 100 or more counts as fully loaded.
        if (newProgress >= 100) {
            if (activity.webView != null) {
                // 完全加载完成之后再打开图片加载过滤
                activity.webView.getSettings().setBlockNetworkImage(false);
                if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
                    activity.webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        }
    }


}
