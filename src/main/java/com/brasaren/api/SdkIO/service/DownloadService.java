/*
 * Runs the update download as a started service. Each start command registers this service once as
 * a listener on the shared UpdateManager config and starts a new Downloader. On completion it
 * unregisters and hands the file to the system installer; on error it unregisters and logs. In
 * both cases the service then stops itself, and START_NOT_STICKY keeps the system from restarting
 * it after it is killed.
 */
package com.brasaren.api.SdkIO.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.HRLogUtil;

import java.io.File;

import app.update.listener.DownloadListener;
import app.update.manager.Downloader;
import app.update.manager.UpdateManager;
import sdk.util.CompatUtils;

/**
 * Downloads the update that UpdateManager.instance describes, then hands the APK to the installer.
 */
public class DownloadService extends Service implements DownloadListener {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateManager manager = UpdateManager.instance;
        // The contains check keeps the registration single when the service is started again
        // during a download.
        if (!manager.config.listeners.contains(this)) {
            manager.config.listeners.add(this);
        }
        new Downloader().download(manager);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onProgress(int max, int progress) {
    }

    @Override
    public void onComplete(File file) {
        UpdateManager.instance.config.listeners.remove(this);
        ApkUtil.installApk(this, CompatUtils.fileProviderAuthority, file);
        stopSelf();
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onError(Exception e) {
        UpdateManager.instance.config.listeners.remove(this);
        HRLogUtil.e("DownloadService, " + e.getMessage());
        stopSelf();
    }
}
