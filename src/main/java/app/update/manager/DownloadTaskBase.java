package app.update.manager;

/**
 * Downloads the update APK: manager.apkUrl into manager.cacheDir/manager.apkName, telling every
 * listener of manager.config on the main thread.
 */
public abstract class DownloadTaskBase {
    public abstract void download(UpdateManager manager);
}
