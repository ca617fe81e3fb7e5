/*
 * Shows a full-screen video ad in a FrameLayout whose player, text views, icon and ad data are all
 * set from outside through public fields. Window focus drives playback. Gaining focus starts the
 * player if it has not started yet, then reapplies the mute state to both the player and the
 * volume icon. Losing focus or detaching calls stopPlayback. A click on the bottom action opens
 * the advertised app when it is installed. Otherwise it passes the ad URL and a cache file to
 * OkhttpNetwork.DownloadFile, installs the file once progress reaches 100, and reports an event
 * before and after.
 */
package com.brasaren.api.video.view;

import callback.AdEventListener;
import internal.adsdk.core.video.bean.AdInfo;
import ads.sdk.core.report.AdvEventReporter;
import sdk.callback.ResultCallback;
import sdk.util.CompatUtils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;

import java.io.File;

public class HRFullScreenVideoAdView extends FrameLayout {
    public HRVideoAdView videoView;
    /**
     * Checked on each focus gain: while false and the player is idle, start is called again.
     */
    public boolean playStarted = false;
    /**
     * Read on every focus gain to pick mute or unMute and the matching icon resource.
     */
    public boolean muted = false;

    public boolean adLoaded;
    public TextView timeText;
    public TextView progressText;
    public TextView downloadButton;
    public AdInfo adInfo;
    public ImageView volumeIcon;
    public AdEventListener adEventListener;

    public HRFullScreenVideoAdView(@NonNull Context context) {
        super(context);
    }

    // Sets the flag on the given view and returns the new value.
    public static boolean setAdLoaded(HRFullScreenVideoAdView view, boolean adLoaded) {
        view.adLoaded = adLoaded;
        return adLoaded;
    }

    /**
     * Returns its argument, so the write can be used as a value inside an expression.
     */
    public static boolean setPlayStarted(HRFullScreenVideoAdView view, boolean playStarted) {
        view.playStarted = playStarted;
        return playStarted;
    }

    public static boolean setMuted(HRFullScreenVideoAdView view, boolean muted) {
        view.muted = muted;
        return muted;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onBottomClick() {
        // The installed check by package name decides the branch; an installed app gets no
        // download and no report.
        if (ApkUtil.checkAppInstalled(getContext(), adInfo.packageName)) {
            ApkUtil.openApp(getContext(), adInfo.packageName);
        } else {
            // Event code 1 is sent before the download begins; code 2 follows only after a
            // completed download.
            AdvEventReporter.reportEvent(getContext(), adInfo.productId, adInfo.advId, adInfo.planId, 1, adInfo.gameName);
            // The file name comes from the md5 value: getName keeps only its last path part, so
            // ab12 gives ab12.apk and a null md5 gives null.apk.
            File apkFile = new File(FileUtil.getCacheDir(getContext(), "hrFullScreenVideo"), new File(String.valueOf(adInfo.md5)).getName() + ".apk");
            OkhttpNetwork.DownloadFile(adInfo.url, apkFile, new ResultCallback() {
                @Override
                public void onStringResult(String string) {
                    Log.i("HRFullScreenVideoAdView", "clickBottomEvent:"+string);
                }

                @Override
                public void onIntResult(int progress) {
                    // Only exactly 100 triggers the install; lower progress values are ignored,
                    // and every 100 report repeats the install and the second event.
                    if (progress == 100) {
                        // The provider authority is this app's own package name with
                        // .hrFileProvider appended.
                        ApkUtil.installApk(getContext(), getContext().getPackageName() + ".hrFileProvider", apkFile);
                        AdvEventReporter.reportEvent(getContext(), adInfo.productId, adInfo.advId, adInfo.planId, 2, adInfo.gameName);
                    }
                }
            });

        }
    }

    public void stopPlayback() {
        if (videoView != null) {
            if (videoView.controller != null) {
                // The controller position is reset before the pause, even when the player is not
                // playing.
                videoView.controller.setPosition(0, 0);
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayback();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (videoView != null) {
                // playStarted blocks a restart once set, and the isPlaying check avoids calling
                // start on a running player.
                if (!playStarted && !videoView.isPlaying()) {
                    videoView.start();
                }
                if (muted) {
                    videoView.mute();
                    volumeIcon.setImageResource(CompatUtils.getDrawableRes(getContext(), "hrsdk_fullscreen_video_volume_off"));
                } else {
                    videoView.unMute();
                    volumeIcon.setImageResource(CompatUtils.getDrawableRes(getContext(), "hrsdk_fullscreen_video_volume_up"));
                }
            }
        } else {
            // Losing focus pauses and resets the same way as detaching from the window.
            stopPlayback();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }
}
