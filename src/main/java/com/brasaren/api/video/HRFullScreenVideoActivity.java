/*
 * Shows a full-screen video ad. onCreate copies the ad's fields from the launching intent's extras
 * into an AdInfo and builds an HRFullScreenVideoAdView inside the root frame. It binds the
 * inflated layout's player, sound, countdown and bottom-banner views to that view and starts muted
 * playback. Every click, video and controller listener gets the same adView, and the callback set
 * on it forwards resume, replay and download events to the static adListener. That listener is
 * cleared in onDestroy, so it has to be assigned again before each launch.
 */
package com.brasaren.api.video;

import ads.sdk.core.video.callback.AdEventListener;
import internal.adsdk.core.video.bean.AdInfo;
import listener.BottomSlideRunnable;
import listener.ControllerListener;
import listener.DownloadClickListener;
import listener.IconClickListener;
import listener.RootClickListener;
import listener.SoundSwitchListener;
import listener.SwitchClickListener;
import listener.VideoListener;
import player.PlayerConfig;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.video.base.HRVideoAdController;
import com.brasaren.api.video.view.HRFullScreenVideoAdView;

import java.io.File;

public class HRFullScreenVideoActivity extends AppCompatActivity {

    /**
     * Shared across launches: set from outside before the activity starts, read during onCreate
     * and by the callbacks, and set to null in onDestroy.
     */
    public static AdEventListener adListener;

    /**
     * Holds the ad's data and its bound child views, which every listener in onCreate reads and
     * changes.
     */
    public HRFullScreenVideoAdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by name at run time through getIdentifier, so these
        // resources must exist under these names in the host app's package.
        this.setContentView(this.getResources().getIdentifier("hrsdk_fullscreenvideo_activity", "layout", this.getPackageName()));
        DeviceUtil.HideSystemUi(this);
        FrameLayout rootAd = findViewById(this.getResources().getIdentifier("hradv_fullscreenvideo_rootAd", "id", this.getPackageName()));
        Bundle bundle = this.getIntent().getExtras();
        AdInfo adInfo = new AdInfo();
        // Each value comes from the intent extras; an absent string key gives null.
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
        // Bundle.getInt returns 0 when the key is absent, so a launch without closeTime gets 0.
        adInfo.closeTime = bundle.getInt("closeTime");

        this.adView = new HRFullScreenVideoAdView(this);
        // Clearing the frame first leaves the new ad view as its only child.
        rootAd.removeAllViews();
        rootAd.addView(this.adView);
        this.adView.setOnClickListener(new RootClickListener(this.adView));
        this.adView.adInfo = adInfo;
        // Passing true attaches the inflated layout to adView, so the returned root and every
        // lookup below come from inside the ad view.
        View rootView = LayoutInflater.from(this).inflate(this.getResources().getIdentifier("hrsdk_fullscreenvideo_layout", "layout", this.getPackageName()), this.adView, true);
        this.adView.videoView = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_player", "id", this.getPackageName()));
        this.adView.volumeIcon = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_sound_switch", "id", this.getPackageName()));
        this.adView.progressText = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_countdown", "id", this.getPackageName()));
        this.adView.timeText = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_reward_text", "id", this.getPackageName()));

        TextView switchBtn = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_switch", "id", this.getPackageName()));
        LinearLayout bottomLayout = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_layout", "id", this.getPackageName()));
        ImageView bottomIcon = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_icon", "id", this.getPackageName()));
        TextView bottomName = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_gameName", "id", this.getPackageName()));
        TextView bottomIntroduction = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_gameIntroduce", "id", this.getPackageName()));
        this.adView.downloadButton = bottomLayout.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_downloadBtn", "id", this.getPackageName()));

        FileUtil.setImgByLocalFile(bottomIcon, new File(adInfo.iconPath));
        bottomName.setText(adInfo.gameName);
        bottomIntroduction.setText(adInfo.introduction);
        // The download button's label depends on whether the advertised package is installed on
        // the device: one label if it is, the other if it is not.
        boolean isInstall = ApkUtil.checkAppInstalled(this, adInfo.packageName);

        if (isInstall)
            this.adView.downloadButton.setText("打开试玩");
        else
            this.adView.downloadButton.setText("立即下载");

        switchBtn.setOnClickListener(new SwitchClickListener(this.adView));
        bottomIcon.setOnClickListener(new IconClickListener(this.adView));
        this.adView.downloadButton.setOnClickListener(new DownloadClickListener(this.adView));

        // The Y offset goes from 1 to 0 times the view's own height, so the banner slides up from
        // one full height below its place into its final position.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(1000);
        // The runnable is posted 500 ms after layout starts, and then the slide lasts 1000 ms.
        bottomLayout.postDelayed(new BottomSlideRunnable(this.adView, bottomLayout, translateAnimation), 500);

        // LinearLayout.LayoutParams set to MATCH_PARENT in both directions make the player
        // container fill its parent.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativePlayer = rootView.findViewById(this.getResources().getIdentifier("hrsdk_fullscreenvideo_relativePlayer", "id", this.getPackageName()));
        relativePlayer.setLayoutParams(p);

        // The controller is hidden but is still attached to the player below, so its listener
        // keeps getting events.
        HRVideoAdController controller = new HRVideoAdController(this);
        controller.setVisibility(View.GONE);
        PlayerConfig playerConfig = new PlayerConfig();
        playerConfig.muted = true;
        // Muting both the player config and the ad view keeps the sound icon's state in line with
        // what the player actually does.
        HRFullScreenVideoAdView.setMuted(this.adView, true);
        // The player gets a new PlayerConfig built from the local one, not the local object
        // itself.
        this.adView.videoView.setPlayerConfig(new PlayerConfig(playerConfig));
        this.adView.videoView.setUrl(adInfo.path);
        // Player errors and the end of play go straight to the static listener.
        this.adView.videoView.adListener = adListener;
        // Playback is requested only when neither the ad view's flag nor the player shows it has
        // already started; the video listener and controller are attached after this call.
        if (!this.adView.playStarted && !this.adView.videoView.isPlaying()) {
            this.adView.videoView.start();
        }
        this.adView.videoView.setVideoListener(new VideoListener(this.adView, this, adInfo, switchBtn));
        this.adView.videoView.setVideoController(controller);
        controller.setControllerListener(new ControllerListener(this.adView, adInfo, this, switchBtn));
        this.adView.volumeIcon.setOnClickListener(new SoundSwitchListener(this.adView, this));

        // Maps the ad view's events onto the static listener. Each call checks it for null,
        // because onDestroy may have cleared it.
        this.adView.setAdEventListener(new callback.AdEventListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onResume() {
                if (adListener != null)
                    adListener.onStart();
            }

            @Override
            public void onVolumeChanged(int oldVolume, int newVolume) {
            }

            // The switch button closes the ad.
            @Override
            public void onReplay() {
                if (adListener != null)
                    adListener.onClose();
                // The activity ends after the close is reported.
                finish();
            }

            @Override
            public void onDownload() {
                if (adListener != null)
                    adListener.onClick();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The system UI is hidden again on every resume, because it can come back while the
        // activity is in the background.
        DeviceUtil.HideSystemUi(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener here stops a later launch from reusing this ad's callbacks.
        adListener = null;
        // The player is released only if onCreate got far enough to create and bind it.
        if (this.adView != null && this.adView.videoView != null)
            this.adView.videoView.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog or the notification shade, can show the
        // system UI again, so it is hidden again.
        if (hasFocus)
            DeviceUtil.HideSystemUi(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //后退键拦截
        return false;
    }
}
