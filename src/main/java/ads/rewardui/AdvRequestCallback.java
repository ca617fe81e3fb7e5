/*
 * OkHttp callback for a request that fetches a single ad by id for the reward-video flow. A
 * network failure is passed to the listener as code 40004 together with the exception message. A
 * response body is parsed with Gson into an AdvByIdBean. When the bean's code equals "操作成功", its
 * data becomes an AdvInfo that is appended to AdvManager.rewardAdvs and passed to
 * AdvManager.downloadRewardVideo. Any other code string is passed on to the listener as the
 * failure message.
 */
package ads.rewardui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.brasaren.api.bean.AdvByIdBean;
import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.bean.AdvInfoBean;
import com.brasaren.api.listener.HRRewardVideoListener;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.KLog;

import java.io.IOException;

import ads.sdk.core.rewardui.AdvManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class AdvRequestCallback implements Callback {
    /**
     * May be null; every call to it is guarded.
     */
    public final HRRewardVideoListener listener;

    public final Context context;

    public AdvRequestCallback(HRRewardVideoListener listener,Context context) {
        this.listener = listener;
        this.context = context;
    }


    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        if(listener != null) {
            listener.onRewardVideoLoadFailed("code : 40004" + ",msg : " + e.getMessage());
        }
    }

    @Override
    public void onResponse(@NonNull Call call, Response response) throws IOException {

        // string() consumes the body, so the result is read once and reused for logging and
        // parsing.
        String result = response.body().string();
        KLog.e("<--" + call.request().url() + result);
        try {
            // A null bean, null code or null data throws inside this try, and the catch reports
            // the exception message as the load failure.
            AdvByIdBean bean = new Gson().fromJson(result, AdvByIdBean.class);
            String code = bean.getCode();
            if(code.equals("操作成功")){
                AdvInfoBean info = bean.getData();
                // planId is set to null here, and advId comes from the payload's _id field.
                AdvInfo advInfo = new AdvInfo.Builder().advId(info.get_id()).planId(null).bigIcon(info.getBigIcon()).icon(info.getIcon()).introduction(info.getIntroduction()).name(info.getName()).url(info.getUrl()).productId(info.getProductId()).advType(info.getAdvType()).sort(info.getSort()).md5(info.getMd5()).packageName(info.getPackageName()).videosUrl(info.getVideosUrl()).closeTime(info.getCloseTime()).frequency(info.getFrequency()).build();

                // The ad is added to rewardAdvs before its video download starts.
                AdvManager.rewardAdvs.add(advInfo);
                AdvManager.downloadRewardVideo(context,advInfo,listener);

            }
            else{
                if(listener != null) {
                    listener.onRewardVideoLoadFailed(code);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            HRLogUtil.e("getAdvInfoById exception : " + e.getMessage());
            if(listener != null) {
                listener.onRewardVideoLoadFailed("getAdvInfoById exception : " + e.getMessage());
            }
        }


    }
}
