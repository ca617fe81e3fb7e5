/*
 * Downloads a file through Android's DownloadManager into the cache folder hrDownload and installs
 * it as an APK on success. The constructor starts the download at once. startDownload cancels any
 * earlier download recorded for the same productId, enqueues the new one, records its id in
 * SdkStorage under productIdList, and registers completeReceiver. The receiver checks the status
 * of the stored downloadId, reports it to the LifecycleCallback, and unregisters itself when the
 * download succeeds, fails or can no longer be found.
 */
package com.brasaren.api.util;

import sdk.callback.LifecycleCallback;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.data.store.SdkStorage;
import com.brasaren.api.common.CommonUtil;

import java.io.File;
import java.util.Vector;

public class DownloadUtils {

    public DownloadManager downloadManager;
    /**
     * Id returned by enqueue; the receiver queries only this id, and the product list stores it so
     * a later download of the same product can cancel it.
     */
    public long downloadId;
    public Context context;
    public LifecycleCallback listener;

    /**
     * Target file for the current download, and the APK that is installed on success.
     */
    public File destFile;

    @Deprecated
    public DownloadUtils(Context context, String url, String fileName, LifecycleCallback listener) {
        this.context = context;
        this.listener = listener;
        // With an empty showName, the notification title is only "正在下载...".
        startDownload(url, fileName, "");
    }

    public DownloadUtils(Context context, String url, String fileName, String showName, LifecycleCallback listener) {
        this.context = context;
        this.listener = listener;
        startDownload(url, fileName, showName);
    }

    // flag 1: 记录本次下载; flag 2: 取消并移除同一文件之前的下载
    public final void updateProductList(int flag, String productId) {
        // The lock on Vector.class is shared by every instance, so the read-modify-write of
        // productIdList in storage cannot interleave between two downloads.
        synchronized (this) {
            synchronized (Vector.class) {
                String productIdList = SdkStorage.get("productIdList", "");
                if (flag == 1) {
                    // Each entry is appended as "~productId,downloadId"; for example, an empty
                    // list followed by app1 with id 42, then app2 with id 43, gives
                    // "~app1,42~app2,43".
                    productIdList = productIdList + "~" + productId + "," + downloadId;
                    SdkStorage.put("productIdList", productIdList);
                }
                if (flag == 2) {
                    // Splitting on "~" also yields an empty leading segment before the first
                    // entry.
                    String[] split = productIdList.split("~");
                    for (String str : split) {
                        String[] productIdAndDownloadId = str.split(",");
                        if (productIdAndDownloadId[0].equals(productId)) {
                            // remove cancels the earlier download and deletes what it wrote.
                            downloadManager.remove(Long.parseLong(productIdAndDownloadId[1]));
                            // Only the first matching entry is removed from the stored text before
                            // the loop stops.
                            SdkStorage.put("productIdList", productIdList.replace(str, ""));
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void startDownload(String url, String productId, String showName) {
        //创建下载请求
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);   //获取系统服务
        }
        // This must run after downloadManager is set, because removal calls it, and before
        // enqueue, so the new id is not the one cancelled.
        updateProductList(2, productId);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);   //是否允许漫游
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //通知栏是否可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(showName + "正在下载...");
        //下载管理界面是否可见
        request.setVisibleInDownloadsUi(true);
        // productId is used as the file name, and any file left over from an earlier download is
        // deleted first.
        destFile = new File(FileUtil.getCacheDir(context, "hrDownload"), productId);
        FileUtil.DeleteFile(destFile);
        request.setDestinationUri(Uri.fromFile(destFile));

        //开始下载，返回此次下载的ID
        if (downloadManager != null) {
            // downloadId is assigned before the list is updated, because updateProductList(1)
            // records this field.
            downloadId = downloadManager.enqueue(request);
            updateProductList(1, productId);
        }

        // The completion broadcast fires for every download on the device, which is why the
        // receiver filters by downloadId.
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // The receiver uses the current value of the field, so it reflects whichever download
            // this instance started most recently.
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                cursor.close();
                switch (status) {
                    // A paused download returns without unregistering, so the receiver keeps
                    // waiting for a final state.
                    case DownloadManager.STATUS_PAUSED:
                        if (listener != null) {
                            listener.onLoadPaused();
                        }
                        return;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        if (listener != null) {
                            listener.onLoadSuccess();
                            listener.onLoadStart();
                        }
                        // The authority must match a FileProvider declared in the manifest as the
                        // package name plus ".hrFileProvider".
                        String authority = DownloadUtils.this.context.getPackageName() + ".hrFileProvider";
                        ApkUtil.installApk(DownloadUtils.this.context, authority, destFile);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        CommonUtil.showToast("下载失败");
                        break;
                    // Pending or running states also keep the receiver registered.
                    default:
                        return;
                }
                // Only success and failure reach this line, so the receiver stays until the
                // download ends.
                DownloadUtils.this.context.unregisterReceiver(completeReceiver);
            } else {
                // the download was removed or cancelled
                cursor.close();
                DownloadUtils.this.context.unregisterReceiver(completeReceiver);
            }
        }
    };

}
