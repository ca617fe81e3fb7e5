/*
 * Fetches the game's ad list from the advertisement host and splits it into per-slot lists on the
 * shared instance and switch arrays in static fields. load posts the game's short name, and on the
 * success code hands the parsed data to fill. fill builds every list first and assigns them all at
 * the end. A failure or another code only logs and leaves the previous contents in place.
 * More-games and exit ads also get their icons downloaded into a cache directory, and their file
 * paths are set before those downloads finish.
 */
package ads.sdk.core.comparator;

import android.content.Context;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.bean.AdvInfoBean;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MD5Util;
import com.brasaren.api.util.PropertiesUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import sdk.callback.ResultCallback;

/**
 * The advertisement host's ad configuration for this game: the ads of each slot and the slots'
 * on/off switches. Loaded at SDK init (hrsdk.init) from the host's ad list.
 */
public class AdvRepository {
    /**
     * advType of the records in the ad list: which slot an ad belongs to.
     */
    public static final int TYPE_REWARD = 1;
    public static final int TYPE_FULL_SCREEN = 2;
    public static final int TYPE_INTERSTITIAL = 3;
    /**
     * More-games and exit records share the icon-caching path in fill; reward records keep only
     * their id.
     */
    public static final int TYPE_MORE_GAMES = 4;
    public static final int TYPE_EXIT = 5;

    /**
     * The slots' switches: a slot shows ads when any of its entries is on.
     */
    public static boolean[] fullScreenReady = new boolean[0];
    /**
     * fill replaces each of these arrays with the one in the reply rather than merging it into the
     * old one.
     */
    public static boolean[] interstitialReady = new boolean[0];
    public static boolean[] moreGamesReady = new boolean[0];
    public static boolean[] moreGamesDialogReady = new boolean[0];
    public static boolean[] exitReady = new boolean[0];

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    public static final AdvRepository instance = new AdvRepository();

    /**
     * fill assigns fresh lists rather than adding to these, so a reader holding an old list keeps
     * its old contents.
     */
    public List<AdvInfo> fullScreenAdvInfos = new ArrayList<>();
    public List<AdvInfo> interstitialAdvInfos = new ArrayList<>();
    /**
     * The more-games list screen and grid dialog.
     */
    public List<AdvInfo> advInfoList = new ArrayList<>();
    /**
     * The exit dialog.
     */
    public List<AdvInfo> advs = new ArrayList<>();
    /**
     * Reward ads come as ids; AdvManager fetches each through getAdvById.
     */
    public List<String> serverRewardIds = new ArrayList<>();

    public static AdvRepository getInstance() {
        return instance;
    }

    /**
     * The ad list reply: {"code":"操作成功","data":{"fullScreenReady":[..],..,"advs":[..]}}.
     */
    static class AdvListBean {
        String code;
        Data data;

        static class Data {
            boolean[] fullScreenReady;
            boolean[] interstitialReady;
            boolean[] moreGamesReady;
            boolean[] moreGamesDialogReady;
            boolean[] exitReady;
            List<AdvInfoBean> advs;
        }
    }

    public void load(final Context context) {
        // The endpoint is the AdvHostUrl value from config.properties plus the ad-list path.
        final String url = PropertiesUtil.getString(context, "config.properties", "AdvHostUrl") + "/advertisement/getAdvList";
        JSONObject params = new JSONObject();
        // If put fails, the trace is printed and the request still goes out with an empty object.
        try {
            params.put("game", ApkUtil.getModuleName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // load returns at once; the list is applied only when this callback receives the reply.
        OkhttpNetwork.PostJsonStr(url, params.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HRLogUtil.e("getAdvList onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the log and
                // the parse.
                String result = response.body().string();
                KLog.e("<--" + url + result);
                try {
                    // Catching RuntimeException covers malformed JSON and a null reply: an empty
                    // body makes fromJson return null, bean.code then throws NullPointerException,
                    // and that is logged here.
                    AdvListBean bean = new Gson().fromJson(result, AdvListBean.class);
                    // Only the literal success code fills the repository; any other code is logged
                    // and the old lists stay.
                    if ("操作成功".equals(bean.code)) {
                        fill(context, bean.data);
                    } else {
                        HRLogUtil.e("getAdvList: " + bean.code);
                    }
                } catch (RuntimeException e) {
                    HRLogUtil.e("getAdvList exception : " + e.getMessage());
                }
            }
        });
    }

    /**
     * If data.advs is null, the loop throws before any field is assigned, so the repository stays
     * unchanged and load's catch logs the error.
     */
    void fill(Context context, AdvListBean.Data data) {
        List<String> rewardIds = new ArrayList<>();
        List<AdvInfo> fullScreen = new ArrayList<>();
        List<AdvInfo> interstitial = new ArrayList<>();
        List<AdvInfo> moreGames = new ArrayList<>();
        List<AdvInfo> exit = new ArrayList<>();
        // Records are routed by advType: 1 keeps only the id, 2 and 3 go to their lists, 4 and 5
        // also get cached icons, and any other value is dropped.
        for (AdvInfoBean info : data.advs) {
            AdvInfo advInfo = new AdvInfo.Builder().advId(info.get_id()).planId(info.getPlanId()).bigIcon(info.getBigIcon()).icon(info.getIcon()).introduction(info.getIntroduction()).name(info.getName()).url(info.getUrl()).productId(info.getProductId()).advType(info.getAdvType()).sort(info.getSort()).md5(info.getMd5()).packageName(info.getPackageName()).videosUrl(info.getVideosUrl()).closeTime(info.getCloseTime()).frequency(info.getFrequency()).build();
            if (info.getAdvType() == TYPE_REWARD) {
                rewardIds.add(info.get_id());
            } else if (info.getAdvType() == TYPE_FULL_SCREEN) {
                fullScreen.add(advInfo);
            } else if (info.getAdvType() == TYPE_INTERSTITIAL) {
                interstitial.add(advInfo);
            } else if (info.getAdvType() == TYPE_MORE_GAMES || info.getAdvType() == TYPE_EXIT) {
                //列表界面从本地文件读取图标
                advInfo.iconPath = downloadIcon(context, advInfo.getAdvId(), advInfo.getIcon());
                // Like iconPath above, this is the cache file's path, and the file may not exist
                // yet when the list is first shown.
                advInfo.bigIconPath = downloadIcon(context, advInfo.getAdvId(), advInfo.getBigIcon());
                (info.getAdvType() == TYPE_MORE_GAMES ? moreGames : exit).add(advInfo);
            }
        }
        serverRewardIds = rewardIds;
        fullScreenAdvInfos = fullScreen;
        interstitialAdvInfos = interstitial;
        advInfoList = moreGames;
        advs = exit;
        // The arrays are taken as sent; a key missing from the reply leaves the Data field null,
        // which then replaces the empty default.
        fullScreenReady = data.fullScreenReady;
        interstitialReady = data.interstitialReady;
        moreGamesReady = data.moreGamesReady;
        moreGamesDialogReady = data.moreGamesDialogReady;
        exitReady = data.exitReady;
    }

    /**
     * The file is named by the MD5 of advId plus url, so a new icon url for the same ad gets a new
     * file, and an existing file is reused without downloading. A null url skips the download but
     * still returns a path built from advId + "null", which will not exist.
     */
    static File downloadIcon(Context context, String advId, String url) {
        File file = new File(FileUtil.getCacheDir(context, "hrAdvList"), MD5Util.getStrMD5(advId + url));
        if (url != null && !file.exists()) {
            // The download is not awaited; its result string is only logged.
            OkhttpNetwork.DownloadFile(url, file, new ResultCallback() {
                @Override
                public void onIntResult(int result) {
                }

                @Override
                public void onStringResult(String result) {
                    HRLogUtil.e(result);
                }
            });
        }
        return file;
    }
}
