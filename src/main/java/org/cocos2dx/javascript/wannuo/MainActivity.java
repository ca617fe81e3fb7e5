/*
 * Hosts a demo screen whose buttons try the banner, splash, daily-bonus and plugin flows, and
 * exposes static methods the game calls to load and show banner, interstitial and rewarded video
 * ads through UnionAdSdk. Those static methods share class-level state: the banner container and
 * current banner, the loaded rewarded ad, the last reward key, and the click count of the rewarded
 * ad now showing. Rewarded results go back to the game as JSON through sendCallBack into
 * cc.AnysdkMgr.RewardCallback, and interstitial results go through
 * cc.AnysdkMgr.InterstitialCallback. A rewarded ad must be loaded by openRewardVideoAd before
 * showRewardVideoAd can play it, and each close starts the next load.
 */
package org.cocos2dx.javascript.wannuo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbezo.hr.HRSdkEvent;
import com.pelbezo.hr.R;
import com.brasaren.api.util.KLog;
import com.brasaren.api.util.MD5Util;
import com.base.util.KeyUtil;
import com.pelridex.union.sdk.Promotion;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private Dialog dialog;
    /**
     * Banner last delivered to onLoad; onLoad destroys the one held before replacing it, and
     * hideBanner destroys it too.
     */
    static UnionBannerAd bannerAd;
    /**
     * Host view for banners, static so that hideBanner and later openBannerAd calls reach it; its
     * context shows which activity it was added to.
     */
    public static ViewGroup container;

    /**
     * While true, showRewardVideoAd starts a load when it finds no rewarded ad ready.
     */
    public static boolean first = true;
    /**
     * Key given to the last showRewardVideoAd call; sendCallBack hashes it into each reward
     * callback.
     */
    static String key;
    /**
     * Clicks on the rewarded ad now playing: reset to 0 in onAdShow, raised in onAdClick, and sent
     * with each reward callback.
     */
    public static int clickCount;

    /**
     * Rewarded ad that is loaded and not yet closed: set in onLoad, cleared in onAdClose; null
     * means showRewardVideoAd has nothing to play.
     */
    static UnionRewardVideoAd unionRewardVideoAd;
    /** Failed reward loads in a row; a load error retries only while it is under MAX_LOAD_RETRIES. */
    static int loadRetries;
    private static final int MAX_LOAD_RETRIES = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from outliving the activity's window.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Wires each demo button to its flow and shows the SDK version; the views come from
     * activity_main, so this must run after setContentView.
     */
    private void initUI() {
        findViewById(R.id.btn_main_feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "此版本暂不支持信息流广告", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.btn_main_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = MainActivity.this.findViewById(R.id.et_main_banner);
                try {
                    // The input is WIDTH*HEIGHT, split on a literal asterisk, so "600*90" gives
                    // width 600 and height 90; an empty field, a missing part or a non-number
                    // throws and lands in the catch.
                    String[] banners = editText.getText().toString().split("\\*");
                    int width = Integer.valueOf(banners[0]);
                    int height = Integer.valueOf(banners[1]);
                    // Uses an empty slot id; typing -1 for a side gets the 600 by 90 default in
                    // openBannerAd.
                    openBannerAd(MainActivity.this, "", width, height);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Banner尺寸解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_main_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = MainActivity.this.findViewById(R.id.et_main_dialog);
                try {
                    // Only validates the size input; the interstitial is not opened here
                    String[] dialogs = editText.getText().toString().split("\\*");
                    int width = Integer.valueOf(dialogs[0]);
                    int height = Integer.valueOf(dialogs[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "插屏尺寸解析错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btn_main_splash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, SplashActivity.class));
            }
        });
        findViewById(R.id.btn_main_daily_bonus).setOnClickListener(new View.OnClickListener() {

            // This field is filled when the listener object is built inside initUI, which runs
            // after setContentView, so the view exists.
            EditText input = findViewById(R.id.et_main_daily_bonus);

            @Override
            public void onClick(View v) {
                // The field's text goes to dailyBonus unchanged; the result is only logged and
                // shown in a toast.
                UnionAdSdk.getPromotion().dailyBonus(MainActivity.this, input.getText().toString(), new Promotion.BonusListener() {
                    @Override
                    public void onPageShow(String rewardName) {
                        KLog.d("lzy->", "onPageShow " + rewardName);
                    }

                    @Override
                    public void onReward(double reward, String rewardName, boolean clickReward, String errorMsg) {
                        KLog.d("lzy->", "onReward " + reward + " " + rewardName + " " + clickReward + " " + errorMsg);
                        Toast.makeText(MainActivity.this, reward + " " + rewardName + " " + clickReward + " " + errorMsg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPageClose(String rewardName) {
                        KLog.d("lzy->", "onPageClose " + rewardName);
                    }
                });
            }
        });
        findViewById(R.id.btn_main_plugin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PluginActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        TextView tvVersion = findViewById(R.id.tv_sdk_version);
        tvVersion.setText(getString(R.string.main_sdk_version, UnionAdSdk.getVersionName()));
    }

    /**
     * Adds the banner container to the activity's content view on the first call for that activity
     * and reuses it afterwards. A width or height of -1 falls back to 600 by 90.
     */
    public static void openBannerAd(final Activity activity, String slotId, int width, int height) {
        // The container is static; a call with another activity adds a new one to that activity.
        if (container == null || container.getContext() != activity) {
            // The inflated layout is pinned to the bottom at full width and content height; the
            // container starts hidden and only becomes visible once a banner loads.
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);//设置居底部显示
            bannerParams.gravity = Gravity.BOTTOM;
            LayoutInflater inflater = activity.getLayoutInflater();
            View bannerView = inflater.inflate(R.layout.banner_ad_show, null);
            container = bannerView.findViewById(R.id.banner_container);
            container.setVisibility(View.GONE);
            bannerView.setPadding(0, 0, 0, 0);
            // addContentView lays the banner over the existing content instead of replacing it.
            activity.addContentView(bannerView, bannerParams);
        }
        // Example: width -1 and height 250 give a 600 by 250 express size.
        UnionAdSlot bannerSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)//广告位id
                .setExpressViewSize(width == -1 ? 600.0F : width, height == -1 ? 90.0F : height)
                .setRefreshInterval(30)
                .build();
        UnionAdSdk.getAdManager().loadBannerAd(activity, bannerSlot, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onError(int code, String message) {
                KLog.d("lzy->", "message=" + message);
            }

            @Override
            public void onLoad(UnionBannerAd unionBannerAd) {
                // Destroying the earlier banner first means only one banner is held at a time.
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = unionBannerAd;
                if (unionBannerAd != null) {
                    KLog.d("lzy->", "Banner广告请求成功,在合适的地方调用render()方法");
                    unionBannerAd.setInteractionListener(new UnionBannerAd.UnionBannerAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            KLog.d("lzy->", "onAdShow");
                        }

                        @Override
                        public void onAdClick() {
                            KLog.d("lzy->", "onAdClick");
                        }

                        @Override
                        public void onAdDismiss() {
                            KLog.d("lzy->", "onAdDismiss");
                        }
                    });
                    // Shows the container that was hidden at creation, then renders the banner
                    // into it.
                    container.setVisibility(View.VISIBLE);
                    unionBannerAd.render(activity, container);
                }
            }
        });
    }

    /**
     * Destroys the current banner and hides its container on the UI thread, so the method can be
     * called from another thread such as the game's; the container is kept for the next
     * openBannerAd.
     */
    public static void hideBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    if (bannerAd != null)
                        bannerAd.destroy();
                    container.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads an interstitial and shows it as soon as it loads; -1 for a side gives 300 by 450.
     * Unless callbackId is -1, the game gets InterstitialCallback('0') on a load error and ('1')
     * when the shown ad is dismissed; the id itself is not passed on.
     */
    public static void openInterstitialAd(final Activity activity, String slotId, int width, int height, final int callbackId) {
        UnionAdSlot interstitialSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setExpressViewSize(width == -1 ? 300.0F : width, height == -1 ? 450.0F : height)
                .build();
        UnionAdSdk.getAdManager().loadInterstitialAd(activity, interstitialSlot, new UnionInterstitialAd.UnionInterstitialAdListener() {
            @Override
            public void onError(int code, String message) {
                KLog.d("lzy->", "message=" + message);
                if (callbackId != -1) {
                    HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('" + 0 + "')");
                }
            }

            @Override
            public void onLoad(UnionInterstitialAd unionInterstitialAd) {
                if (unionInterstitialAd != null) {
                    KLog.d("lzy->", "插屏广告请求成功,在合适的地方调用showInterstitialAd方法");
                    unionInterstitialAd.setInteractionListener(new UnionInterstitialAd.UnionInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            KLog.d("lzy->", "onAdShow");
                        }

                        @Override
                        public void onAdClick() {
                            KLog.d("lzy->", "onAdClick");
                        }

                        @Override
                        public void onAdDismiss() {
                            KLog.d("lzy->", "onAdDismiss");
                            if (callbackId != -1) {
                                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.InterstitialCallback('" + 1 + "')");
                            }
                        }
                    });
                    // Shown straight from onLoad, so the interstitial is not kept anywhere.
                    unionInterstitialAd.showInterstitialAd(activity);
                }
            }
        });
    }

    /**
     * Stores key for the callbacks, then plays the loaded rewarded ad if there is one. Otherwise
     * it answers -1 at once and, while first is true, starts a load so that a later call can
     * succeed. The results of a played ad come from the listener set in openRewardVideoAd.
     */
    public static void showRewardVideoAd(Activity activity, String key) {
        MainActivity.key = key;
        if (unionRewardVideoAd != null) {
            KLog.e("showRewardVideoAd()");
            unionRewardVideoAd.showRewardVideoAd(activity);
        } else {
            sendCallBack(activity, -1, null, clickCount);
            if (first) {
                openRewardVideoAd(activity, "YOUR_REWARD_SLOT_ID", Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Loads a rewarded video for the slot and keeps it in unionRewardVideoAd without showing it;
     * showRewardVideoAd plays it later. Its listener reports through sendCallBack: 1 with the eCPM
     * on a valid reward, 0 on a skip, and -1 on a load error.
     */
    public static void openRewardVideoAd(final Activity activity, String slotId, int rewardOrientation) {
        UnionAdSlot videoSlot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setOrientation(rewardOrientation)
                .build();
        UnionAdSdk.getAdManager().loadRewardVideoAd(videoSlot, new UnionRewardVideoAd.UnionRewardAdListener() {
            @Override
            public void onError(int code, String message) {
                KLog.e("openRewardVideoAd->onError:" + code + "," + message);
                KLog.d("lzy->", "message = " + message);
                // On a load error the game is told -1, then the load is retried at once until
                // MAX_LOAD_RETRIES loads in a row have failed, so a failing slot stops reloading.
                sendCallBack(activity, -1, null, clickCount);
                // Example: from 0, the first and second errors raise the count to 1 and 2, each
                // with a retry, and the third reaches 3 and stops. Since only onLoad resets it,
                // any later load that fails gets no retry until some load succeeds.
                if (++loadRetries < MAX_LOAD_RETRIES) {
                    openRewardVideoAd(activity, "YOUR_REWARD_SLOT_ID", Configuration.ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                KLog.e("openRewardVideoAd->onLoad:" + unionRewardVideoAd);
                // Every load callback clears the failure count, even one that brings a null ad.
                loadRetries = 0;
                if (unionRewardVideoAd != null) {
                    MainActivity.unionRewardVideoAd = unionRewardVideoAd;
                    KLog.d("lzy->", "激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");
                    unionRewardVideoAd.setInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            // Clicks are counted per showing, starting from 0 at each show.
                            clickCount = 0;
                            KLog.d("lzy->", "onAdShow");
                            AppActivity.sendHRDataCenterEvent_ad("ji_li", "show_ad",
                                    "" + MainActivity.unionRewardVideoAd.getEcpm(), "" + MainActivity.unionRewardVideoAd.getSource(), MainActivity.unionRewardVideoAd.getSlotId());
                        }

                        @Override
                        public void onAdClick() {
                            ++clickCount;
                            KLog.d("lzy->", "onAdVideoBarClick");
                            AppActivity.sendHRDataCenterEvent_ad("ji_li", "click_ad",
                                    "" + MainActivity.unionRewardVideoAd.getEcpm(), "" + MainActivity.unionRewardVideoAd.getSource(), MainActivity.unionRewardVideoAd.getSlotId());
                        }

                        @Override
                        public void onAdClose() {
                            KLog.d("lzy->", "onAdClose");
                            // The next load starts here, while the event below still reads the
                            // closing ad's eCPM, source and slot, so clearing the field must stay
                            // last. Until the new ad arrives, showRewardVideoAd finds nothing and
                            // answers -1.
                            openRewardVideoAd(activity, "YOUR_REWARD_SLOT_ID", Configuration.ORIENTATION_PORTRAIT);
                            AppActivity.sendHRDataCenterEvent_ad("ji_li", "watch_ad",
                                    "" + MainActivity.unionRewardVideoAd.getEcpm(), "" + MainActivity.unionRewardVideoAd.getSource(), MainActivity.unionRewardVideoAd.getSlotId());
                            MainActivity.unionRewardVideoAd = null;
                        }

                        @Override
                        public void onVideoComplete() {
                            KLog.d("lzy->", "onVideoComplete");
                        }

                        @Override
                        public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName) {
                            KLog.d("lzy->", "onRewardVerify");
                            if (isRewardValid) {
                                // Reports success with the eCPM and the clicks counted since
                                // onAdShow; a reward that is not valid sends nothing.
                                sendCallBack(activity, 1, "" + MainActivity.unionRewardVideoAd.getEcpm(), clickCount);
                            }
                        }

                        @Override
                        public void onVideoSkipped() {
                            KLog.d("lzy->", "onSkippedVideo");
                            // A skipped video reports 0 without an eCPM.
                            sendCallBack(activity, 0, null, clickCount);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a JSON object with code, key, eCpm only when given, and clickCount, and passes its
     * text as a quoted argument to cc.AnysdkMgr.RewardCallback. This class uses code 1 for a
     * reward, 0 for a skip, and -1 for no ad or a load error; for example, a skip after 2 clicks
     * sends code 0, no eCpm and clickCount 2.
     */
    private static void sendCallBack(Activity activity, int code, String eCpm, int count) {
        JSONObject jsonObject = new JSONObject();
        // The key field is MD5(MD5(key) + KeyUtil.getKeySalt(activity)); key is the value last stored by
        // showRewardVideoAd.
        String md5Key = MD5Util.getStrMD5(MD5Util.getStrMD5(key) + KeyUtil.getKeySalt(activity));
        try {
            jsonObject.put("code", code);
            jsonObject.put("key", md5Key);
            if (eCpm != null)
                jsonObject.put("eCpm", eCpm);
            jsonObject.put("clickCount", count);
        } catch (JSONException e) {
            // A JSON error is only logged, and the partly filled object is still sent below.
            KLog.e("sendCallBack->json->" + e.getMessage());
        }
        HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.RewardCallback('" + jsonObject.toString() + "')");
    }
}
