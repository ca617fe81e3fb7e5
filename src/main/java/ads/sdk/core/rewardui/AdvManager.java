/*
 * Runs the SDK's own full-screen video, interstitial and rewarded video ads, plus the more-games
 * and exit dialogs, through static methods that share static state. Each ad type is loaded first
 * and shown later. A load method sorts the repository's ads, downloads their files into a cache
 * directory for that type and records the queued ad ids. Full-screen and interstitial ids go into
 * a comma-separated string in shared preferences; reward ids go into the rewardIds list. The
 * matching show method takes the next id, rebuilds the same cache paths and launches the player
 * activity with the ad's details in a Bundle, after setting a static listener on that activity
 * class.
 */
package ads.sdk.core.rewardui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.brasaren.api.Interstitial.HRInterstitialActivity;
import com.brasaren.api.adv.AdvType2Activity;
import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.hrsdk;
import com.brasaren.api.listener.HRFullScreenVideoListener;
import com.brasaren.api.listener.HRInterstitialListener;
import com.brasaren.api.listener.HRRewardVideoListener;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.MD5Util;
import com.brasaren.api.util.PropertiesUtil;
import com.brasaren.api.video.HRFullScreenVideoActivity;
import com.brasaren.api.video.HRRewardFullScreenActivity;

import ads.rewardui.AdPagerDialog;
import ads.rewardui.AdvRequestCallback;
import ads.rewardui.MoreGamesDialog;
import ads.sdk.core.comparator.AdvRepository;
import ads.sdk.core.comparator.FullScreenAdvComparator;
import ads.sdk.core.comparator.InterstitialAdvComparator;
import ads.sdk.core.comparator.MainHandler;
import sdk.callback.ResultCallback;
import sdk.core.impl.ads.InterstitialLoader;
import ads.sdk.core.prefs.SharedPrefsHelper;
import ads.sdk.core.video.callback.AdEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; every member is static, so the queues and indexes below last for the
 * process and are shared by all callers.
 */
public class AdvManager {
    /**
     * Reward ad details that showRewardVideo searches by id. No method of this class adds to it,
     * so an id can only be shown once a matching entry has been put here.
     */
    public static final List<AdvInfo> rewardAdvs = new ArrayList<>();
    /**
     * With true, ids the server drops stay in rewardIds and new ids go after the existing ones.
     * With false, any difference replaces the list, including a change of order alone, because
     * List.equals compares element by element.
     */
    public static boolean appendRewardIds = true;//在广告管理后台增删激励广告后是否直接新加入集合，否则替换掉原本的集合
    /**
     * While true, the next load that finds ads clears the stored fullScreenAdvId queue and
     * downloads every repository entry. Both download branches set it to false, so later loads
     * take the snapshot branch or report failure.
     */
    public static boolean fullScreenNeedsLoad = true;
    /**
     * Plays the same role for interstitial loads and the interstitialAdvId queue as
     * fullScreenNeedsLoad does for full-screen loads.
     */
    public static boolean interstitialNeedsLoad = true;

    /**
     * Copy of the sorted full-screen list, made by the first loadFullScreenVideo call that finds a
     * ready flag. It stays null until then. The snapshot branch empties it but never sets it back
     * to null, so it is never copied again.
     */
    public static List<AdvInfo> fullScreenAdvs;
    public static List<AdvInfo> interstitialAdvs;

    /**
     * Position in rewardIds of the next reward ad to play. It only advances when showRewardVideo
     * launches a verified video, and loadRewardVideo starts its preload window here.
     */
    public static int indexOfShowReward;

    /**
     * Ordered reward ad ids that loadRewardVideo merges from the server list; showRewardVideo
     * reads the entry at indexOfShowReward.
     */
    public static List<String> rewardIds = new ArrayList<>();
    /**
     * Incremented by showRewardVideo whenever a matching AdvInfo is found, whether or not playback
     * starts; nothing in this class reads it.
     */
    public static int rewardAdvIndex = 0;

    /**
     * Downloads full-screen video ads and records their ids as a comma-separated queue under
     * fullScreenAdvId. A null context is reported to the listener when there is one; a null
     * listener is only logged. On the first call with ads, every repository entry is downloaded
     * and the queue is replaced. A later call with an empty repository list but a non-empty
     * snapshot downloads the snapshot and appends its ids to any queue still stored. Any other
     * case reports a load failure.
     */
    public static void loadFullScreenVideo(final Context context, final HRFullScreenVideoListener fullScreenVideoListener) {
        if (context == null) {
            if (fullScreenVideoListener != null) {
                fullScreenVideoListener.onFullScreenVideoLoadFailed("null", "load full screen video fail,because context null !");
            }
            return;
        }

        if (fullScreenVideoListener == null) {
            HRLogUtil.e("HRFullScreenVideoListener null,please init HRFullScreenVideoListener");
            return;
        }

        boolean bool = false;

        // The ad type counts as available when any flag in fullScreenReady is true; an empty set
        // or all false flags lead to the last failure callback.
        for (boolean isFullScreenEnabled : AdvRepository.fullScreenReady) {
            if (isFullScreenEnabled) {
                bool = true;
                break;
            }
        }

        if (bool) {
            //得到权重值由大到小的List<AdvInfo>
            AdvRepository repository = AdvRepository.getInstance();
            // Sorts the repository's own list in place, not a copy, so showFullScreenVideo sees
            // the same order when it sorts again with the same comparator.
            Collections.sort(repository.fullScreenAdvInfos, new FullScreenAdvComparator(repository));
            List<AdvInfo> advInfoList = repository.fullScreenAdvInfos;
            //加一个引用，防止List改变
            if (fullScreenAdvs == null) {
                fullScreenAdvs = new ArrayList<>();
                fullScreenAdvs.addAll(advInfoList);
            }
            StringBuilder idStr = new StringBuilder();

            SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context, "hrsdk");
            // The old queue is removed before new ids are written, so ids stored by an earlier
            // load are not mixed into this one.
            if (fullScreenNeedsLoad) {
                SharedPreferences.Editor edit = sharedPrefsHelper.prefs.edit();
                edit.remove("fullScreenAdvId");
                edit.apply();
            }

            if (advInfoList.size() > 0) {
                if (fullScreenNeedsLoad) {
                    // Each call appends its id and a comma to idStr, so ads a, b and c give
                    // "a,b,c,". The ids are recorded before any download finishes, so the queue
                    // can name ads whose video is not ready yet. showFullScreenVideo checks the
                    // file against its md5 for that reason.
                    for (int i = 0; i < advInfoList.size(); i++) {
                        downloadFullScreenAdv(context, advInfoList, i, idStr, fullScreenVideoListener);
                    }
                    fullScreenNeedsLoad = false;
                    // The size check above means at least one id was appended, so there is always
                    // a trailing comma to trim here.
                    idStr.deleteCharAt(idStr.length() - 1);
                    sharedPrefsHelper.put("fullScreenAdvId", idStr.toString());
                    return;
                }
            } else if (fullScreenAdvs.size() > 0) {
                //拉取cachedAdvID
                String cachedAdvID = (String) sharedPrefsHelper.get("fullScreenAdvId", "_default_");

                // Always downloads index 0 and then removes it, so the snapshot is emptied front
                // to back and its ids are appended in that order.
                while (fullScreenAdvs.size() > 0) {
                    downloadFullScreenAdv(context, fullScreenAdvs, 0, idStr, fullScreenVideoListener);
                    fullScreenAdvs.remove(0);
                }

                idStr.deleteCharAt(idStr.length() - 1);
                // Example: a stored "a,b" plus drained ids "c,d" gives "a,b,c,d"; with nothing
                // stored, the queue becomes just "c,d".
                if (!cachedAdvID.equals("_default_")) {
                    cachedAdvID = cachedAdvID + "," + idStr.toString();
                } else {
                    cachedAdvID = idStr.toString();
                }
                sharedPrefsHelper.put("fullScreenAdvId", cachedAdvID);

                fullScreenNeedsLoad = false;
                return;
            }
            // Reached when the repository list has ads but the first load already ran, or when
            // both the repository list and the snapshot are empty.
            fullScreenVideoListener.onFullScreenVideoLoadFailed("null", "已经加载完所有广告");
        } else {
            fullScreenVideoListener.onFullScreenVideoLoadFailed("null", "暂时无可用的激励广告");
        }
    }

    /**
     * Starts the more-games activity from the given activity when any moreGamesReady flag is set.
     * Otherwise it shows a toast if the SDK instance reports it is initialized, and only logs if
     * it is not.
     */
    public static void openMoreGames(Activity activity) {

        boolean bool = false;

        for (boolean isMoreGamesEnabled : AdvRepository.moreGamesReady) {
            if (isMoreGamesEnabled) {
                bool = true;
                break;
            }
        }

        if (bool) {    //更多游戏权重队列不为空
            Intent intent = new Intent(activity, AdvType2Activity.class);
            activity.startActivity(intent);
        } else {
            if (hrsdk.getInstance().IsInit()) {
                CommonUtil.showToast("没有更多游戏或稍后再试");
            } else {
                HRLogUtil.e("your not call init！！！！！！");
            }
        }
    }

    //MoreGamesDialog
    public static void showMoreGamesDialog(final Activity activity) {

        boolean bool = false;

        // Checks its own flag set, moreGamesDialogReady, which is separate from the one
        // openMoreGames checks.
        for (boolean isMoreGamesEnabled : AdvRepository.moreGamesDialogReady) {
            if (isMoreGamesEnabled) {
                bool = true;
                break;
            }
        }

        if (bool) {
            // Creating and showing the dialog are posted as a Runnable to MainHandler's handler,
            // so they run there later rather than on the caller's thread before this method
            // returns.
            MainHandler.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    MoreGamesDialog gamesDialog = new MoreGamesDialog(activity);
                    gamesDialog.show();
                }
            });
        } else {
            if (hrsdk.getInstance().IsInit()) {
                CommonUtil.showToast("没有更多游戏或稍后再试");
            } else {
                HRLogUtil.e("your not call init！！！！！！");
            }
        }
    }

    /**
     * Takes the first id from the stored fullScreenAdvId queue and plays that ad if its cached
     * video matches its md5. The id leaves the queue before the file check, so a failed check
     * still uses it up.
     */
    public static void showFullScreenVideo(final Context context, final HRFullScreenVideoListener listener) {
        if (context == null) {
            HRLogUtil.e("show full screen video failed,context is null");
            return;
        }

        if (listener == null) {
            HRLogUtil.e("HRFullScreenVideoListener is null,please call setFullScreenVideoListener");
            return;
        }

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context, "hrsdk");
        String cachedAdvID = (String) sharedPrefsHelper.get("fullScreenAdvId", "_default_");

        // The default value means no queue was stored, or the last queued id has already been
        // taken.
        if (cachedAdvID.equals("_default_")) {
            listener.onFullScreenVideoPlayFailed("暂无广告");
            return;
        }

        // Set on a static field of the activity class before launch, so the activity reports to
        // the listener of the latest show call; a second call replaces the first caller's
        // listener.
        HRFullScreenVideoActivity.adListener = new AdEventListener() {
            @Override
            public void onClose() {
                listener.onFullScreenVideoPlayClosed();
            }

            @Override
            public void onError(int what, int extra) {
                listener.onFullScreenVideoPlayFailed("what:" + what + ",extra:" + extra);
            }

            @Override
            public void onComplete() {
                listener.onFullScreenVideoPlayEnd();
            }

            @Override
            public void onStart() {
                listener.onFullScreenVideoPlayStart();
            }

            @Override
            public void onClick() {
                listener.onFullScreenVideoPlayClicked();
            }
        };

        Intent intent = new Intent();
        // An implicit intent: the player is found by this action and category, both prefixed with
        // the app's package name. A manifest intent filter must match them, or startActivity
        // throws ActivityNotFoundException.
        intent.setAction(context.getPackageName() + ".hrVideoAdActivity");
        intent.addCategory(context.getPackageName() + "." + "hrFullScreenVideoAdActivity");

        String advId = "";
        StringBuilder stringBuilder = new StringBuilder();

        Bundle bundle = new Bundle();

        //判断有无以","分开的类似这样的字符串: Adv1,Adv2
        if (cachedAdvID.contains(",")) {
            // Example: "a,b,c" plays a and stores "b,c". A single id "a" plays a and removes the
            // key, so the next call gets the default value and reports no ad.
            String[] split = cachedAdvID.split(",");

            advId = split[0]; //cachedAdvID中最前面的广告id

            for (int i = 1; i < split.length; i++) {
                stringBuilder.append(split[i]).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            sharedPrefsHelper.put("fullScreenAdvId", stringBuilder.toString());
        } else {
            advId = cachedAdvID;
            SharedPreferences.Editor edit = sharedPrefsHelper.prefs.edit();
            edit.remove("fullScreenAdvId");
            edit.apply();
        }

        //得到权重值由大到小的List<AdvInfo>
        AdvRepository repository = AdvRepository.getInstance();
        // Sorted again and scanned by id, so the ad must still be in the repository list. If no
        // entry has this id, no listener callback fires at all.
        Collections.sort(repository.fullScreenAdvInfos, new FullScreenAdvComparator(repository));
        List<AdvInfo> advInfoList = repository.fullScreenAdvInfos;

        for (int i = 0; i < advInfoList.size(); i++) {
            if (advInfoList.get(i).getAdvId().equals(advId)) {
                String md5 = advInfoList.get(i).getMd5();
                // Uses the same naming rule as downloadFullScreenAdv: the file name is the MD5 of
                // the ad's md5 value, and the icon's is the MD5 of "icon" plus that value. Both
                // methods must keep this rule the same.
                File adv_path = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5));

                if (FileUtil.checkLocalVideoIsExistByMD5(md5, adv_path)) { //判断广告视频是否存在且正确
                    //拿出Icon路径
                    File icon_path = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5("icon" + md5));

                    bundle.putString("iconPath", icon_path.getPath());
                    bundle.putString("gameName", advInfoList.get(i).getName());
                    bundle.putString("url", advInfoList.get(i).getUrl());
                    bundle.putString("introduction", advInfoList.get(i).getIntroduction());
                    bundle.putString("packageName", advInfoList.get(i).getPackageName());
                    bundle.putString("productId", advInfoList.get(i).getProductId());
                    bundle.putString("path", adv_path.getPath());
                    bundle.putString("md5", advInfoList.get(i).getMd5());
                    bundle.putString("planId", advInfoList.get(i).getPlanId());
                    bundle.putString("advId", advInfoList.get(i).getAdvId());

                    // closeTime is sent only for full-screen ads; the reward bundle does not
                    // include it.
                    bundle.putInt("closeTime", advInfoList.get(i).getCloseTime());

                    intent.putExtras(bundle);

                    context.startActivity(intent);
                } else {
                    // Reached when the download has not finished or the file does not match md5;
                    // the id has already been removed from the queue.
                    listener.onFullScreenVideoPlayFailed("广告还在加载中");
                }
            }

        }
    }

    /**
     * Works like loadFullScreenVideo for interstitial ads: it stores the queue under
     * interstitialAdvId and downloads icon images instead of videos. The branches, the flag reset
     * and the building of the id string are the same.
     */
    public static void loadInterstitial(final Context context, final HRInterstitialListener interstitialListener) {
        if (context == null) {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialLoadFailed("null", "load Interstitial fail,because context null !");
            }
            return;
        }

        if (interstitialListener == null) {
            HRLogUtil.e("HRInterstitialListener null,please init HRInterstitialListener");
            return;
        }

        boolean bool = false;

        for (boolean isInterstitialEnabled : AdvRepository.interstitialReady) {
            if (isInterstitialEnabled) {
                bool = true;
                break;
            }
        }

        if (bool) {
            //得到权重值由大到小的List<AdvInfo>
            AdvRepository repository = AdvRepository.getInstance();
            Collections.sort(repository.interstitialAdvInfos, new InterstitialAdvComparator(repository));
            List<AdvInfo> advInfoList = repository.interstitialAdvInfos;

            if (interstitialAdvs == null) {
                interstitialAdvs = new ArrayList<>();
                interstitialAdvs.addAll(advInfoList);
            }
            StringBuilder idStr = new StringBuilder();

            SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context, "hrsdk");
            if (interstitialNeedsLoad) {
                SharedPreferences.Editor edit = sharedPrefsHelper.prefs.edit();
                edit.remove("interstitialAdvId");
                edit.apply();
            }

            // As in the full-screen load, this branch only downloads while interstitialNeedsLoad
            // is true. After that, a non-empty repository list goes straight to the failure
            // callback below.
            if (advInfoList.size() > 0) {
                if (interstitialNeedsLoad) {
                    for (int i = 0; i < advInfoList.size(); i++) {
                        downloadInterstitialAdv(context, advInfoList, i, idStr, interstitialListener);
                    }
                    interstitialNeedsLoad = false;
                    idStr.deleteCharAt(idStr.length() - 1);
                    sharedPrefsHelper.put("interstitialAdvId", idStr.toString());
                    return;
                }
            } else if (interstitialAdvs.size() > 0) {
                //拉取cachedAdvID
                String cachedAdvID = (String) sharedPrefsHelper.get("interstitialAdvId", "_default_");
                while (interstitialAdvs.size() > 0) {
                    downloadInterstitialAdv(context, interstitialAdvs, 0, idStr, interstitialListener);
                    interstitialAdvs.remove(0);
                }

                idStr.deleteCharAt(idStr.length() - 1);
                if (!cachedAdvID.equals("_default_")) {
                    cachedAdvID = cachedAdvID + "," + idStr.toString();
                } else {
                    cachedAdvID = idStr.toString();
                }
                sharedPrefsHelper.put("interstitialAdvId", cachedAdvID);

                interstitialNeedsLoad = false;
                return;
            }
            interstitialListener.onInterstitialLoadFailed("null", "已经加载完所有广告");
        } else {
            interstitialListener.onInterstitialLoadFailed("null", "暂时无可用的激励广告");
        }
    }

    /**
     * Takes the first id from the interstitialAdvId queue, as showFullScreenVideo does, and opens
     * the interstitial activity for it. It builds the image paths but does not check that those
     * files exist before launching.
     */
    public static void showInterstitial(final Context context, final HRInterstitialListener listener) {
        if (context == null) {
            HRLogUtil.e("show InterstitialAdv failed,context is null");
            return;
        }

        if (listener == null) {
            HRLogUtil.e("HRInterstitialListener is null,please call setInterstitialListener");
            return;
        }

        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context, "hrsdk");
        String cachedAdvID = (String) sharedPrefsHelper.get("interstitialAdvId", "_default_");

        if (cachedAdvID.equals("_default_")) {
            listener.onInterstitialShowFailed("暂无广告");
            return;
        }

        // Handed to the activity through a static field, like the video listeners; the bridge is
        // built from the caller's listener.
        HRInterstitialActivity.interstitialListener = new InterstitialLoader.CallbackBridge(listener);

        Intent intent = new Intent();
        // Targets the activity by explicit class name, so unlike the video ads no intent filter is
        // involved.
        intent.setClassName(context, "com.brasaren.api.Interstitial.HRInterstitialActivity");

        String advId = "";
        StringBuilder stringBuilder = new StringBuilder();

        Bundle bundle = new Bundle();

        //判断有无以","分开的类似这样的字符串: Adv1,Adv2
        if (cachedAdvID.contains(",")) {
            String[] split = cachedAdvID.split(",");

            advId = split[0]; //cachedAdvID中最前面的广告id

            for (int i = 1; i < split.length; i++) {
                stringBuilder.append(split[i]).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            sharedPrefsHelper.put("interstitialAdvId", stringBuilder.toString());
        } else {
            advId = cachedAdvID;
            SharedPreferences.Editor edit = sharedPrefsHelper.prefs.edit();
            edit.remove("interstitialAdvId");
            edit.apply();
        }

        //得到权重值由大到小的List<AdvInfo>
        AdvRepository repository = AdvRepository.getInstance();
        Collections.sort(repository.interstitialAdvInfos, new InterstitialAdvComparator(repository));
        List<AdvInfo> advInfoList = repository.interstitialAdvInfos;

        for (int i = 0; i < advInfoList.size(); i++) {
            if (advInfoList.get(i).getAdvId().equals(advId)) {
                String md5 = advInfoList.get(i).getMd5();

                String iconUrl = advInfoList.get(i).getIcon();

                String bigIconUrl = advInfoList.get(i).getBigIcon();

                // onInterstitialShow fires before startActivity is called, not in response to the
                // activity appearing.
                listener.onInterstitialShow();

                //拿出Icon路径
                File icon_path = new File(FileUtil.getCacheDir(context, "hrInterstitialAdv"), MD5Util.getStrMD5(advId + iconUrl));

                File bigIconPath = new File(FileUtil.getCacheDir(context, "hrInterstitialAdv"), MD5Util.getStrMD5(advId + bigIconUrl));

                bundle.putString("iconPath", icon_path.getPath());
                bundle.putString("gameName", advInfoList.get(i).getName());
                bundle.putString("url", advInfoList.get(i).getUrl());
                bundle.putString("introduction", advInfoList.get(i).getIntroduction());
                bundle.putString("packageName", advInfoList.get(i).getPackageName());
                bundle.putString("productId", advInfoList.get(i).getProductId());
                bundle.putString("md5", advInfoList.get(i).getMd5());
                bundle.putString("planId", advInfoList.get(i).getPlanId());
                bundle.putString("advId", advInfoList.get(i).getAdvId());

                bundle.putString("bigIconPath", bigIconPath.getPath());

                intent.putExtras(bundle);

                context.startActivity(intent);
            }
        }
    }

    /**
     * Appends the ad's id and a comma to idStr, then fetches any missing small and large images
     * into the interstitial cache. Only the large image decides when onInterstitialLoaded fires:
     * at once if it is already on disk, or when its download reports progress 100. The small image
     * download is not waited on.
     */
    public static void downloadInterstitialAdv(Context context, List<AdvInfo> advInfoList, int i,
                                               StringBuilder idStr, final HRInterstitialListener interstitialListener) {
        String iconUrl = advInfoList.get(i).getIcon();

        String bigIconUrl = advInfoList.get(i).getBigIcon();

        String md5 = advInfoList.get(i).getMd5();
        final String advId = advInfoList.get(i).getAdvId();
        idStr.append(advId).append(",");

        //小尺寸图片存储的本地路径
        File advPath = new File(FileUtil.getCacheDir(context, "hrInterstitialAdv"), MD5Util.getStrMD5(advId + iconUrl));

        //大尺寸图片存储的本地路径
        File bigIconPath = new File(FileUtil.getCacheDir(context, "hrInterstitialAdv"), MD5Util.getStrMD5(advId + bigIconUrl));

        // Skipped when a file with this name already exists; errors from the download are only
        // logged.
        if (!advPath.exists()) {
            //1：下载小尺寸图片
            OkhttpNetwork.DownloadFile(iconUrl, advPath, new ResultCallback() {
                @Override
                public void onIntResult(int progress) {

                }

                @Override
                public void onStringResult(String result) {
                    HRLogUtil.e(result);
                }
            });
        }

        if (!bigIconPath.exists()) {
            //2：下载大尺寸图片
            OkhttpNetwork.DownloadFile(bigIconUrl, bigIconPath, new ResultCallback() {
                @Override
                public void onIntResult(int progress) {
                    if (progress == 100) {
                        interstitialListener.onInterstitialLoaded(advId);
                    }
                }

                @Override
                public void onStringResult(String result) {
                    HRLogUtil.e(result);
                }
            });
        } else {
            interstitialListener.onInterstitialLoaded(advId);
        }
    }

    /**
     * Plays the reward ad at indexOfShowReward in rewardIds. It needs loadRewardVideo to have
     * merged ids, a matching AdvInfo in rewardAdvs, and a cached video that passes the MD5 check.
     */
    public static void showRewardVideo(final Context context, final HRRewardVideoListener listener) {
        if (context == null) {
            HRLogUtil.e("show reward video failed,context is null");
            return;
        }

        if (listener == null) {
            HRLogUtil.e("HRRewardVideoListener is null,please call setRewardListener");
            return;
        }
        Log.i("AdvManager", "showRewardVideo: indexOfShowReward:" + indexOfShowReward);
        if (rewardIds.size() == 0){
            if (!hrsdk.getInstance().IsInit()) {
                listener.onRewardVideoPlayFailed("未调用sdk初始化，或sdk初始化失败，请检查网络！");
            } else {
                listener.onRewardVideoPlayFailed("暂无可播放的激励广告，请把信息提交给开发人员");
            }
            return;
        }
        //先判断要播放的广告的序号是否超过广告剩余数（每播完一次，indexN+1），再判断服务器加载下来的广告数
        if (indexOfShowReward > rewardIds.size()) {
            listener.onRewardVideoPlayFailed("暂无可播放的激励广告");
            return;
        }

        // With ids a and b and index 2, every id has been played. Nothing in this class lowers the
        // index, so playback does not loop.
        if (indexOfShowReward == rewardIds.size()){
            listener.onRewardVideoPlayFailed("已经播放完广告，并且不循环播放");
            return;
        }

        //获取将展示的广告的AdvID
        final String rewardAdvId = rewardIds.get(indexOfShowReward);

        //选择播放的广告无持久化，每次都要索引+1
        HRRewardFullScreenActivity.rewardAdListener = new AdEventListener() {
            @Override
            public void onClose() {
                //OnClose:点击关闭
                listener.onRewardVideoPlayClosed();
            }

            @Override
            public void onError(int what, int extra) {
                //OnError:播放出错
                listener.onRewardVideoPlayFailed("what:" + what + ",extra:" + extra);
            }

            @Override
            public void onComplete() {
                //OnComplete:播放完毕且可以触发激励
                listener.onRewardVideoPlayEnd();
            }

            @Override
            public void onStart() {
                //OnStart:播放开始
                listener.onRewardVideoPlayStart();
            }

            @Override
            public void onClick() {
                //OnClick:点击广告
                listener.onRewardVideoPlayClicked();
            }
        };

        AdvInfo advInfo = null;
        // Searches rewardAdvs for the id in order. If none matches, it reports not loaded and
        // leaves both indexes unchanged.
        for (AdvInfo info : rewardAdvs) {
            String advId = info.getAdvId();
            if (advId.equals(rewardAdvId)) {
                advInfo = info;
                break;
            }
        }
        if (advInfo != null) {
            String md5 = advInfo.getMd5();
            final File adv_path = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5));

            // The exists and isFile checks tell a never-downloaded ad apart from one that is on
            // disk but incomplete or not matching md5, and each gets its own failure message.
            if (adv_path.exists() && adv_path.isFile()) {
                if (FileUtil.checkLocalVideoIsExistByMD5(md5, adv_path)) { //判断广告视频是否存在且正确
                    // Incremented before launching, so the next show call moves on to the next id
                    // even if this ad's playback then fails.
                    indexOfShowReward++;

                    Intent intent = new Intent();
                    intent.setAction(context.getPackageName() + ".hrVideoAdActivity");
                    intent.addCategory(context.getPackageName() + "." + "hrRewardVideoAdActivity");

                    //拿出ICon路径
                    File icon_path = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5("icon" + md5));

                    Bundle bundle = new Bundle();
                    bundle.putString("iconPath", icon_path.getPath());
                    bundle.putString("gameName", advInfo.getName());
                    bundle.putString("url", advInfo.getUrl());
                    bundle.putString("introduction", advInfo.getIntroduction());
                    bundle.putString("packageName", advInfo.getPackageName());
                    bundle.putString("productId", advInfo.getProductId());
                    bundle.putString("path", adv_path.getPath());
                    bundle.putString("md5", advInfo.getMd5());
                    bundle.putString("planId", advInfo.getPlanId());
                    bundle.putString("advId", advInfo.getAdvId());


                    intent.putExtras(bundle);

                    context.startActivity(intent);
                } else {
                    //广告还正在下载中，检查网络
                    listener.onRewardVideoPlayFailed("广告还在加载中");
                }
            } else {
                listener.onRewardVideoPlayFailed("广告未加载或者加载错误");
            }
            //广告展示索引+1
            rewardAdvIndex++;
        } else {
            listener.onRewardVideoPlayFailed("广告未加载");
        }
    }

    /**
     * Merges the server's reward ids into rewardIds, then requests ad details for a preload window
     * of up to two ids. The window starts at indexOfShowReward and wraps to the front of the list.
     */
    public static void loadRewardVideo(final Context context, final HRRewardVideoListener listener) {
        //若Context为null，加载失败
        if (context == null) {
            if (listener != null) {
                listener.onRewardVideoLoadFailed("load reward video fail,because context null !");
            }
            return;
        }
        //若Listener没初始化，报错
        if (listener == null) {
            HRLogUtil.e("HRRewardVideoListener null,please init HRRewardVideoListener");
            return;
        }

        Log.i("AdvManager", "loadRewardVideo: indexOfShowReward : " + indexOfShowReward);

        //服务端下发的激励广告Id
        List<String> serverRewardIds = AdvRepository.getInstance().serverRewardIds;

        //判断serverRewardIds的ID组个数
        if (serverRewardIds.size() == 0) {
            String msg = hrsdk.getInstance().IsInit() ? "暂无激励广告，请把信息提交给开发人员" : "未调用sdk初始化，或sdk初始化失败，请检查网络！";
            listener.onRewardVideoLoadFailed(msg);
            return;
        }

        if (appendRewardIds) {
            for (String id : serverRewardIds) {
                if (!rewardIds.contains(id)) {
                    rewardIds.add(id);
                }
            }
        } else if (!rewardIds.equals(serverRewardIds)) {
            rewardIds.clear();
            rewardIds.addAll(serverRewardIds);
        }

        // Runs only while an unplayed id remains; with ids a and b and index 2, it reports failure
        // instead.
        if ((rewardIds.size() - 1) >= indexOfShowReward) { //缓存进rewardIds的广告ID的个数大于被展示的广告的index
            int offset = 2; //每次预加载的广告个数
            // With two or fewer ids, every id is requested, including ones before the index.
            if (rewardIds.size() <= offset) {
                for (int i = 0; i < rewardIds.size(); i++) {
                    fetchRewardAdvById(context, rewardIds.get(i), listener);
                }
            } else {
                // Example with five ids: index 1 gives end 3 and requests ids 1 and 2. Index 4
                // gives end 6, requests id 4, and then remained is 1, so id 0 is requested too.
                int end = indexOfShowReward + offset; //加载结束的位置
                if (rewardIds.size() >= end) {
                    for (int i = indexOfShowReward; i < end; i++) {
                        fetchRewardAdvById(context, rewardIds.get(i), listener);
                    }
                } else {
                    for (int i = indexOfShowReward; i < rewardIds.size(); i++) {
                        fetchRewardAdvById(context, rewardIds.get(i), listener);
                    }
                    int remained = end - rewardIds.size();
                    for (int i = 0; i < remained; i++) {
                        fetchRewardAdvById(context, rewardIds.get(i), listener);
                    }
                }
            }
        } else {
            listener.onRewardVideoLoadFailed("暂无可播放的激励广告");
        }
    }

    /**
     * Follows the same pattern as showMoreGamesDialog, but checks exitReady and shows
     * AdPagerDialog; the fallback toast and log are the same.
     */
    public static void showExitDialog(final Activity activity) {

        boolean bool = false;

        for (boolean isExitEnabled : AdvRepository.exitReady) {
            if (isExitEnabled) {
                bool = true;
                break;
            }
        }

        if (bool) {
            MainHandler.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    AdPagerDialog dialog = new AdPagerDialog(activity);
                    dialog.show();
                }
            });
        } else {
            if (hrsdk.getInstance().IsInit()) {
                CommonUtil.showToast("没有更多游戏或稍后再试");
            } else {
                HRLogUtil.e("your not call init！！！！！！");
            }
        }
    }


    /**
     * Reports loaded at once when the cached video matches md5. Otherwise it downloads the video
     * and reports loaded at progress 100, or reports failure with the error string. The icon is
     * downloaded on every call, even when already cached, and its errors are only logged.
     */
    public static void downloadRewardVideo(@NonNull Context context, AdvInfo advInfo, final HRRewardVideoListener videoCallback) {
        String videoUrl = advInfo.getVideosUrl();

        String iconUrl = advInfo.getIcon();
        String md5 = advInfo.getMd5();
        final String advId = advInfo.getAdvId();

        //广告视频存储的本地路径
        File resPath = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5));
        //拿出ICon路径
        File iconPath = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5("icon" + md5));

        if (FileUtil.checkLocalVideoIsExistByMD5(md5, resPath)) {
            videoCallback.onRewardVideoLoaded(advId);
        } else {
            OkhttpNetwork.DownloadFile(videoUrl, resPath, new ResultCallback() {
                @Override
                public void onIntResult(int result) {
                    if (result == 100) {
                        videoCallback.onRewardVideoLoaded(advId);
                    }
                }

                @Override
                public void onStringResult(String result) {
                    videoCallback.onRewardVideoLoadFailed(result);
                }
            });
        }
        OkhttpNetwork.DownloadFile(iconUrl, iconPath, new ResultCallback() {
            @Override
            public void onIntResult(int progress) {

            }

            @Override
            public void onStringResult(String result) {
                HRLogUtil.e(result);
            }
        });
    }

    //按广告id请求广告信息
    public static void fetchRewardAdvById(final Context context, @NonNull final String id, final HRRewardVideoListener listener) {
        //request
        final String url = PropertiesUtil.getString(context, "config.properties", "AdvHostUrl") + "/advertisement/getAdvById";
        //参数Map，json化
        Map<String, String> params = new HashMap<>();
        // The request body is the JSON object {"_id": id} made by Gson. The host is read from
        // AdvHostUrl in config.properties.
        params.put("_id", id);

        Gson gson = new Gson();
        final String jsonStr = gson.toJson(params);

        // The response is handled by AdvRequestCallback, which is given the listener and context.
        OkhttpNetwork.PostJsonStr(url, jsonStr, new AdvRequestCallback(listener, context));
    }

    /**
     * Appends the ad's id and a trailing comma to idStr, then makes sure the ad's video and icon
     * are in the full-screen cache. A cached video that matches md5 reports loaded at once.
     * Otherwise the download reports loaded at progress 100, or failure with the ad id and the
     * error.
     */
    public static void downloadFullScreenAdv(Context context, List<AdvInfo> advInfoList, int i,
                                             StringBuilder idStr, final HRFullScreenVideoListener listener) {
        String videoUrl = advInfoList.get(i).getVideosUrl();

        String iconUrl = advInfoList.get(i).getIcon();

        String md5 = advInfoList.get(i).getMd5();
        final String advId = advInfoList.get(i).getAdvId();
        idStr.append(advId).append(",");

        //广告视频存储的本地路径
        File resPath = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5));

        //拿出ICon路径
        File iconPath = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5("icon" + md5));

        if (FileUtil.checkLocalVideoIsExistByMD5(md5, resPath)) {
            listener.onFullScreenVideoLoaded(advId);
        } else {
            OkhttpNetwork.DownloadFile(videoUrl, resPath, new ResultCallback() {
                @Override
                public void onIntResult(int result) {
                    if (result == 100) {
                        listener.onFullScreenVideoLoaded(advId);
                    }
                }

                @Override
                public void onStringResult(String result) {
                    listener.onFullScreenVideoLoadFailed(advId, result);
                }
            });
        }

        // Unlike downloadRewardVideo, the icon download is skipped when a file is already there;
        // its errors are only logged.
        if (!iconPath.exists()) {
            OkhttpNetwork.DownloadFile(iconUrl, iconPath, new ResultCallback() {
                @Override
                public void onIntResult(int progress) {

                }

                @Override
                public void onStringResult(String result) {
                    HRLogUtil.e(result);
                }
            });
        }
    }
}
