/*
 * Wraps one rewarded-video ad slot from the ad SDK and reports its outcomes to the game's script
 * side. init() builds the ad from the RewardId setting and attaches a listener. load() requests an
 * ad, guarded by the loading flag that the listener clears on success or failure. show() plays a
 * ready ad, or else answers at once with a failure callback. Listener events feed tracking and
 * data-center reports, and rewards or play failures go through sendCallBack(), signed with the key
 * from the last show() call.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.base.util.KeyUtil;
import com.pelbezo.hr.HRSdkEvent;
import com.brasaren.api.common.CommonUtil;
import com.brasaren.api.util.MD5Util;
import com.brasaren.api.util.PropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.api.TrackIO;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideo {
    private final String TAG = RewardVideo.class.getSimpleName()+"xyz->";
    public ATRewardVideoAd mRewardVideoAd;
    private static volatile RewardVideo instance = null;
    private String callbackKey = "";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one is created.
     */
    public static RewardVideo getInstance() {
        if (instance == null) {
            synchronized (RewardVideo.class) {
                if (instance == null) {
                    instance = new RewardVideo();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        String placementId = PropertiesUtil.getString(activity,"config.properties","RewardId");
        mRewardVideoAd = new ATRewardVideoAd(activity, placementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener(){
            // Counts clicks since the last play start. It is sent with the code 1 result from
            // onReward().
            int clickCount = 0;
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG, "onRewardedVideoAdLoaded: ");
                loading = false;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                loading = false;
                Log.e(TAG, "onRewardedVideoAdFailed: " + adError.getFullErrorInfo());
                // Retries after 333 ms on a one-shot Timer that cancels itself once it fires;
                // loading was cleared above so that this load() is not dropped.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        load();
                    }
                }, 333);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                clickCount = 0;
                try{
                    // Exceptions from the tracking report are printed and swallowed so the
                    // data-center event below still fires.
                    TrackIO.setAdShow(MyApplication.map.get(entity.getNetworkFirmId()),entity.getAdsourceId(),"1");
                }catch(Exception e){
                    e.printStackTrace();
                }
                AppActivity.sendHRDataCenterEvent_ad("ji_li", "show_ad", "" + entity.getEcpm(), "" + entity.getNetworkFirmId(), entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // substring(1) drops the first character of the info string so the deviceId field
                // can be spliced in front of its remaining fields; this expects the string to
                // start with an opening brace.
                String json = entity.toString().substring(1);
                AppActivity.postData("{\"deviceId\":\"" + Tracking.getDeviceId() + "\"," + json);
                Log.i(TAG, "onRewardedVideoAdClosed");
                // Requests the next ad as soon as this one closes, so a later show() can find it
                // ready.
                load();
                AppActivity.sendHRDataCenterEvent_ad("ji_li", "watch_ad", "" + entity.getEcpm(), "" + entity.getNetworkFirmId(), entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                clickCount++;
                try{
                    TrackIO.setAdClick(MyApplication.map.get(entity.getNetworkFirmId()),entity.getAdsourceId());
                }catch(Exception e){
                    e.printStackTrace();
                }
                AppActivity.sendHRDataCenterEvent_ad("ji_li", "click_ad", "" + entity.getEcpm(), "" + entity.getNetworkFirmId(), entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                //视频播放失败
                Log.e(TAG, "onRewardedVideoAdPlayFailed: " + adError.getFullErrorInfo()+",info: "+entity.toString());
                // Play failure reports code -1 with no ad info, so the JSON carries only code, key
                // and a clickCount of 0.
                sendCallBack(activity,-1,null,0);
                CommonUtil.showToast("网络异常，请检查网络");
            }

            // A granted reward reports code 1 with eCPM, show id and the clicks counted since play
            // started.
            @Override
            public void onReward(ATAdInfo entity) {
                //视频播放完毕
                sendCallBack(activity,1,entity,clickCount);
            }
        });
    }

    private void sendCallBack(Activity activity,int resultCode,ATAdInfo entity,int count){
        JSONObject ob = new JSONObject();
        // Double MD5: the inner hash covers callbackKey, and the outer hash covers that result
        // with the salt from KeyUtil appended.
        String key = MD5Util.getStrMD5(MD5Util.getStrMD5(callbackKey)+ KeyUtil.getKeySalt(activity));
        try {
            ob.put("code",resultCode);
            ob.put("key",key);
            if (entity!=null){
                ob.put("eCpm",entity.getEcpm()+"");
                ob.put("transId",entity.getShowId());
            }
            ob.put("clickCount",count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is placed inside a single-quoted script string and evaluated as a call to
        // cc.AnysdkMgr.RewardCallback.
        HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.RewardCallback('"+ob.toString()+"')");
    }

    //判断是否播放广告
    private boolean isReady() {
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    /**
     * Set by load() and cleared only by the loaded and failed listener events; while it is true,
     * further load() calls are dropped.
     */
    volatile boolean loading = false;
    //加载广告
    public synchronized void load() {
        if (mRewardVideoAd!=null && !loading){
            loading = true;
            // user_id is attached as local extra before each request, so it holds
            // AppActivity.userid as of load time.
            Map<String,Object> map = new HashMap<>();
            map.put("user_id",AppActivity.userid);
            mRewardVideoAd.setLocalExtra(map);
            mRewardVideoAd.load();
        }
    }

    //展示广告
    public void show(Activity activity,String key) {
        // Stored first so that the immediate failure callback below and any later reward or
        // play-failure callback sign with this key.
        this.callbackKey = key;
        if (isReady()) {
            if (mRewardVideoAd!=null){
                mRewardVideoAd.show(activity);
            }

        } else {
            // Not ready: a toast, a fresh load request (ignored if one is pending) and an
            // immediate -1 callback, so the script gets an answer at once.
            CommonUtil.showToast("广告正在加载中~");
            load();
            sendCallBack(activity,-1,null,0);
        }
    }
}
