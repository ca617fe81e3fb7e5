/*
 * A full-screen activity that shows a splash ad sized to the whole physical display. onCreate
 * builds the ATSplashAd from a mediation request and IDs read from config.properties. It shows the
 * ad at once if one is already ready, otherwise it starts a load, and onAdLoaded then hides the
 * placeholder image and shows the ad. The activity finishes when no ad is available or the ad is
 * dismissed. Shows and clicks are reported through AppActivity, and the system UI is hidden again
 * on resume and whenever focus returns.
 */
package com.pelbezo.hr;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.PropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class SplashAdShowActivity extends FragmentActivity implements ATSplashAdListener {

    private static final String TAG = "SplashAdShowActivity";
    private FrameLayout container;
    private ImageView splashImg;
    private ATSplashAd splashAd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        DeviceUtil.ChangeFullScreen(this);
        DeviceUtil.HideSystemUi(this);
        container = findViewById(R.id.splash_ad_container);
        splashImg = findViewById(R.id.splashImg);

        //计算开屏的具体宽高。
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The width comes from display metrics, while the height below comes from getRealSize,
        // which includes system bar areas.
        int realWidth = getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = realWidth;
        Point deviceSize = new Point();
        // Below API 17 deviceSize stays (0, 0), so the requested height is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindowManager().getDefaultDisplay().getRealSize(deviceSize);
        }
        layoutParams.height = deviceSize.y;
        //开屏广告请求类
        String splashId = PropertiesUtil.getString(this, "config.properties", "SplashId");
        String TTAppId = PropertiesUtil.getString(this, "config.properties", "TTAppId");
        String TTSplashSlotId = PropertiesUtil.getString(this, "config.properties", "TTSplashSlotId");
        String SplashSourceId = PropertiesUtil.getString(this, "config.properties", "SplashSourceId");
        // Every ID comes from config.properties, so a missing key there gives this request
        // whatever PropertiesUtil returns for it.
        ATMediationRequestInfo adRequest = new TTATRequestInfo(TTAppId, TTSplashSlotId, true);
        adRequest.setAdSourceId(SplashSourceId);
        splashAd = new ATSplashAd(this, splashId, adRequest, this, 5000);

        Map<String, Object> serviceExtras = new HashMap<>();
        // The container's computed width and height are passed as local extras with the ad
        // request.
        serviceExtras.put("key_width", layoutParams.width);
        serviceExtras.put("key_height", layoutParams.height);
        splashAd.setLocalExtra(serviceExtras);
        // An ad that is already ready is shown straight away and no new load is started.
        if (splashAd.isAdReady()) {
            // 展示开屏广告
            splashAd.show(this, container);
        } else {
            splashAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded() {
        // 广告加载完成后隐藏开屏图
        if (splashImg != null) {
            // The placeholder image is hidden before the ad is shown in the same container.
            splashImg.setVisibility(View.GONE);
        }
        // 在获取开屏广告素材成功后，调用此方法执行开屏广告展示
        splashAd.show(this, container);
    }


    @Override
    public void onNoAdError(AdError adError) {
        Log.e(TAG, "onNoAdError: " + adError.getFullErrorInfo());
        // With no ad to show, the activity closes at once.
        finish();
    }

    @Override
    public void onAdShow(ATAdInfo entity) {
        // Builds JSON text by putting a deviceId field in front of entity.toString() with its
        // first character removed, which relies on that text starting with "{". For example,
        // {"a":1} becomes {"deviceId":"X","a":1}.
        AppActivity.postData("{\"deviceId\":\"" + Tracking.getDeviceId() + "\"," + entity.toString().substring(1));
        // eCPM and network firm id are turned into strings by concatenating them with "".
        AppActivity.sendHRDataCenterEvent_ad("open_screen", "show_ad", entity.getEcpm() + "", entity.getNetworkFirmId() + "", entity.toString());
    }

    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i(TAG, "onAdClick: ");
        AppActivity.sendHRDataCenterEvent_ad("open_screen", "click_ad", entity.getEcpm() + "", entity.getNetworkFirmId() + "", entity.toString());
    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo dismissReason) {
        // Every dismissal ends the activity, whatever the reason.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceUtil.HideSystemUi(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // System UI is hidden again each time the window regains focus, for example after a
            // dialog closes.
            DeviceUtil.HideSystemUi(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Releases the ad object when the activity is destroyed; the method is called by its
            // library name onDestory.
            splashAd.onDestory();
        }
    }
}
