/*
 * Runnable that makes a bottom LinearLayout visible and then starts the given TranslateAnimation
 * on it, so it can be posted to run later on the UI thread.
 */
package listener;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.brasaren.api.video.view.HRFullScreenVideoAdView;

/**
 * 显示底部区域并播放动画
 */
public class BottomSlideRunnable implements Runnable {
    public final LinearLayout layout;
    public final TranslateAnimation animation;

    public BottomSlideRunnable(HRFullScreenVideoAdView adView, LinearLayout layout,
                               TranslateAnimation animation) {
        this.layout = layout;
        this.animation = animation;
    }

    @Override
    public void run() {
        // Visibility is set before the animation starts so that the sliding layout is actually
        // drawn while it moves.
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(animation);
    }
}
