/*
 * Shows a splash ad in a container and finishes once the ad fails, cannot render or is skipped, or
 * once the user returns after the screen was paused. goToMainActivity only clears the container
 * and calls finish, so control goes back to whatever started this activity and no new activity is
 * started. The back key is ignored so the splash cannot be left early.
 */
package org.cocos2dx.javascript.wannuo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbezo.hr.R;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionSplashAd;

public class SplashActivity extends Activity {

    private FrameLayout mSplashContainer;
    /**
     * Set on every pause, so the next onResume finishes the activity, for example when the user
     * comes back after leaving the screen.
     */
    private boolean mForceGoMain;
    /**
     * True between onPause and onResume; onAdSkip checks it for ads whose source is 2.
     */
    private boolean mActivityPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mSplashContainer = findViewById(R.id.splash_container);
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        if (mForceGoMain) {
            goToMainActivity();
        }
        mActivityPaused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mForceGoMain = true;
        mActivityPaused = true;
    }

    /**
     * Empty, so the back key does nothing while the splash is up.
     */
    @Override
    public void onBackPressed() {
    }

    private void loadSplashAd() {
        UnionAdSlot splashSlot = new UnionAdSlot.Builder()
                .setSlotId("")
                .setImageSize(1080, 1920)
                .build();
        UnionAdSdk.getAdManager().loadSplashAd(SplashActivity.this, splashSlot, new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onError(int code, String message) {
                goToMainActivity();
            }

            @Override
            public void onLoad(final UnionSplashAd unionSplashAd) {
                unionSplashAd.setInteractionListener(new UnionSplashAd.UnionSplashAdInteractionListener() {
                    @Override
                    public void onAdShow(View view) {
                        Log.d("lzy->", "开屏广告展示");
                    }

                    @Override
                    public void onAdClick(View view) {
                        Log.d("lzy->", "开屏广告点击");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("lzy->", "开屏广告跳过");
                        // For source 2, a skip while the screen is paused does not finish here;
                        // onResume finishes instead, because onPause set mForceGoMain.
                        if (unionSplashAd.getAdSource() == 2) {
                            if (!mActivityPaused) {
                                goToMainActivity();
                            }
                        } else {
                            goToMainActivity();
                        }
                    }
                });
                // render returning false means nothing was shown, so the activity finishes rather
                // than stay on an empty container.
                if (!unionSplashAd.render(SplashActivity.this, mSplashContainer)) {
                    goToMainActivity();
                }
            }
        }, 333L);
    }

    private void goToMainActivity() {
        // Removes the ad view before finishing the activity.
        mSplashContainer.removeAllViews();
        finish();
    }
}
