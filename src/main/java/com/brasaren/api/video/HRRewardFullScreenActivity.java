/*
 * Builds the reward video screen from the launching intent's extras and reports its events to the
 * static rewardAdListener. onCreate copies the extras into an AdInfo, hosts a fresh ad view and
 * inflates the ad layout into it, and fills in the bottom bar. It then attaches the click
 * listeners and slides the bar in after a delay. Last it sets up the player: the config and URL
 * are set before start(), and the view and controller callbacks are attached after it. This order
 * works because prepareAsync returns before preparation ends.
 */
package com.brasaren.api.video;

import ads.sdk.core.video.callback.AdEventListener;
import internal.adsdk.core.video.bean.AdInfo;
import listener.RewardCallback;
import listener.RewardDownloadButtonListener;
import listener.RewardIconClickListener;
import listener.RewardRootClickListener;
import listener.RewardReplayClickListener;
import listener.RewardViewCallback;
import listener.RewardVolumeClickListener;
import listener.ShowRewardControlsRunnable;
import player.PlayerConfig;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.video.base.HRVideoAdController;
import com.brasaren.api.video.view.HRRewardVideoAdView;

import java.io.File;

/**
 * The reward video screen: plays the cached video with sound, a countdown, the game's bar with its
 * download button, and a close button. The reward is earned when the video plays to its end.
 */
public class HRRewardFullScreenActivity extends AppCompatActivity {

    /**
     * Set by AdvManager before each launch; onDestroy clears it.
     */
    public static AdEventListener rewardAdListener;

    public HRRewardVideoAdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by name in the host app's package, so the host must ship
        // resources with exactly these names.
        this.setContentView(this.getResources().getIdentifier("hrsdk_rewardvideo_activity", "layout", this.getPackageName()));
        DeviceUtil.HideSystemUi(this);
        FrameLayout rootAd = findViewById(this.getResources().getIdentifier("hradv_rewardvideo_rootAd", "id", this.getPackageName()));
        Bundle bundle = this.getIntent().getExtras();
        // The listeners created below read the ad through adView.adInfo, so every extra is copied
        // into it here.
        AdInfo adInfo = new AdInfo();
        adInfo.path = bundle.getString("path");
        adInfo.gameName = bundle.getString("gameName");
        adInfo.url = bundle.getString("url");
        adInfo.iconPath = bundle.getString("iconPath");
        adInfo.introduction = bundle.getString("introduction");
        adInfo.packageName = bundle.getString("packageName");
        adInfo.productId = bundle.getString("productId");
        adInfo.md5 = bundle.getString("md5");
        adInfo.planId = bundle.getString("planId");
        adInfo.advId = bundle.getString("advId");

        this.adView = new HRRewardVideoAdView(this);
        // The container is cleared first so that only this screen's ad view sits in it.
        rootAd.removeAllViews();
        rootAd.addView(this.adView);
        this.adView.setOnClickListener(new RewardRootClickListener(this.adView));
        this.adView.adInfo = adInfo;
        // With attachToRoot set to true, inflate returns adView itself, so the lookups below
        // search the inflated ad layout.
        View rootView = LayoutInflater.from(this).inflate(this.getResources().getIdentifier("hrsdk_rewardvideo_layout", "layout", this.getPackageName()), this.adView, true);
        this.adView.videoView = rootView.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_player", "id", this.getPackageName()));
        this.adView.volumeIcon = rootView.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_sound_switch", "id", this.getPackageName()));
        this.adView.progressText = rootView.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_countdown", "id", this.getPackageName()));
        TextView closeBtn = rootView.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_close", "id", this.getPackageName()));
        LinearLayout bottomLayout = rootView.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_layout", "id", this.getPackageName()));
        ImageView bottomIcon = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_icon", "id", this.getPackageName()));
        TextView bottomName = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_gameName", "id", this.getPackageName()));
        TextView bottomIntroduction = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_gameIntroduce", "id", this.getPackageName()));
        this.adView.downloadButton = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_downloadBtn", "id", this.getPackageName()));

        FileUtil.setImgByLocalFile(bottomIcon, new File(adInfo.iconPath));
        bottomName.setText(adInfo.gameName);
        bottomIntroduction.setText(adInfo.introduction);
        // The button's label depends on whether the advertised package is already installed on the
        // device.
        if (ApkUtil.checkAppInstalled(this, adInfo.packageName))
            this.adView.downloadButton.setText("打开试玩");
        else
            this.adView.downloadButton.setText("立即下载");

        closeBtn.setOnClickListener(new RewardReplayClickListener(this.adView));
        bottomIcon.setOnClickListener(new RewardIconClickListener(this.adView));
        this.adView.downloadButton.setOnClickListener(new RewardDownloadButtonListener(this.adView));

        // The Y offset runs from 1 to 0 times the bar's own height, so the bar slides up into
        // place. For example, a 200 px bar starts 200 px below its final spot and moves up over
        // 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        // The slide-in is posted 500 ms after onCreate, and ShowRewardControlsRunnable receives
        // both the bar and the animation.
        bottomLayout.postDelayed(new ShowRewardControlsRunnable(this.adView, bottomLayout, translateAnimation), 500);

        HRVideoAdController controller = new HRVideoAdController(this);
        // The controller is never shown; it only relays player state and progress to
        // RewardCallback.
        controller.setVisibility(View.GONE);
        // The config must be in place before start(), because start() writes autoPlay into it.
        this.adView.videoView.setPlayerConfig(new PlayerConfig());
        this.adView.videoView.setUrl(adInfo.path);
        // Player errors and the end of play (the reward) go straight to the static listener.
        this.adView.videoView.adListener = rewardAdListener;
        // start() is called only when the ad view has not begun and is not already playing.
        if (!this.adView.playStarted && !this.adView.videoView.isPlaying()) {
            this.adView.videoView.start();
        }
        // The video view's callback and controller are attached after start(). Because of that,
        // the controller misses the PREPARING state, but it only reacts to playing, paused and
        // completed.
        this.adView.videoView.setVideoListener(new RewardViewCallback(this.adView, adInfo, closeBtn));
        this.adView.videoView.setVideoController(controller);
        controller.setControllerListener(new RewardCallback(this.adView));
        this.adView.volumeIcon.setOnClickListener(new RewardVolumeClickListener(this.adView, this));

        // Each callback checks rewardAdListener for null because onDestroy clears it and the
        // listener is shared by every launch.
        this.adView.setAdEventListener(new callback.AdEventListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onResume() {
                if (rewardAdListener != null)
                    rewardAdListener.onStart();
            }

            @Override
            public void onVolumeChanged(int oldVolume, int newVolume) {
            }

            // The close button.
            @Override
            public void onReplay() {
                // onClose is reported before finish(), so the listener hears about the close while
                // the screen still exists.
                if (rewardAdListener != null)
                    rewardAdListener.onClose();
                finish();
            }

            @Override
            public void onDownload() {
                if (rewardAdListener != null)
                    rewardAdListener.onClick();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system bars are hidden again on every resume and whenever focus returns.
        DeviceUtil.HideSystemUi(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static listener is cleared so that it does not keep this screen's callbacks alive.
        // Releasing the video view then frees its player and surface.
        rewardAdListener = null;
        if (this.adView != null && this.adView.videoView != null)
            this.adView.videoView.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            DeviceUtil.HideSystemUi(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //后退键拦截
        return false;
    }
}
