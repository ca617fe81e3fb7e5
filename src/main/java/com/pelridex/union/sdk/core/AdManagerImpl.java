/*
 * Serves the five ad load calls through one path. Each call wraps its listener in an Answer, then
 * request runs prepare, which checks the SDK, slot and activity, stamps the slot and picks the
 * first supported network, and then asks that network for the ad. Answer posts every result to the
 * main thread and lets only the first reach the listener, so the splash timeout and late network
 * results can race without a second callback. A null listener makes a call return with no callback
 * at all.
 */
package com.pelridex.union.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelridex.union.sdk.UnionAdConstant;
import com.pelridex.union.sdk.UnionAdManager;
import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.UnionSplashAd;
import com.pelridex.union.sdk.network.StubAdNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 广告请求：检查SDK和广告位，选出第一个可用的广告平台去请求。结果都在主线程回调，且每次请求只回调一次。
 */
public class AdManagerImpl implements UnionAdManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdManagerImpl instance;

    /** 本包所带的广告平台，按顺序选用 */
    private final List<AdNetwork> networks = new ArrayList<>();

    /**
     * Only one network is registered, so prepare either picks it or reports SDK_NOT_SUPPORT.
     */
    private AdManagerImpl() {
        networks.add(new StubAdNetwork(UnionAdConstant.WN));
    }

    public static AdManagerImpl getInstance() {
        if (null == instance) {
            synchronized (AdManagerImpl.class) {
                if (null == instance) {
                    instance = new AdManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFeedAd(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener) {
        if (null == listener) {
            return;
        }
        final Answer<List<UnionFeedAd>> answer = new Answer<>(listener::onLoad, listener::onError);
        // Feed and reward video need no activity, so they pass withActivity as false and load with
        // the SDK's context.
        request(false, null, slot, answer, network -> network.loadFeed(UnionAdSdk.getContext(), slot, answer));
    }

    @Override
    public void loadInterstitialAd(final Activity activity, final UnionAdSlot slot, final UnionInterstitialAd.UnionInterstitialAdListener listener) {
        if (null == listener) {
            return;
        }
        final Answer<UnionInterstitialAd> answer = new Answer<>(listener::onLoad, listener::onError);
        request(true, activity, slot, answer, network -> network.loadInterstitial(activity, slot, answer));
    }

    @Override
    public void loadBannerAd(final Activity activity, final UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener) {
        if (null == listener) {
            return;
        }
        final Answer<UnionBannerAd> answer = new Answer<>(listener::onLoad, listener::onError);
        request(true, activity, slot, answer, network -> network.loadBanner(activity, slot, answer));
    }

    /**
     * 开屏：timeoutMillis 内没有结果时回调 SDK_REQ_ERROR "timeout"，之后到达的结果丢弃。
     */
    @Override
    public void loadSplashAd(final Activity activity, final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final long timeoutMillis) {
        if (null == listener) {
            return;
        }
        final Answer<UnionSplashAd> answer = new Answer<>(listener::onLoad, listener::onError);
        request(true, activity, slot, answer, network -> {
            // The timeout is scheduled before the load and is never cancelled. With a 3000 ms
            // timeout and an ad arriving at 1200 ms, the ad is delivered and Answer drops the
            // timeout's error. With no result by 3000 ms, the listener gets the error and a later
            // ad is dropped.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> answer.onError(UnionAdConstant.ErrorCode.SDK_REQ_ERROR, "timeout"), timeoutMillis);
            network.loadSplash(activity, slot, answer);
        });
    }

    @Override
    public void loadRewardVideoAd(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardAdListener listener) {
        if (null == listener) {
            return;
        }
        final Answer<UnionRewardVideoAd> answer = new Answer<>(listener::onLoad, listener::onError);
        request(false, null, slot, answer, network -> network.loadRewardVideo(UnionAdSdk.getContext(), slot, answer));
    }

    /**
     * 检查通过后向选中的平台发出请求；平台抛出的异常回调 UNKNOWN_ERROR。
     */
    private void request(boolean withActivity, Activity activity, UnionAdSlot slot, Answer<?> answer, NetworkCall call) {
        AdNetwork network = prepare(withActivity, activity, slot, answer);
        // Only exceptions thrown while calling the network become UNKNOWN_ERROR. Prepare runs
        // outside the try and has already reported its own error whenever it returns null.
        try {
            if (null != network) {
                call.load(network);
            }
        } catch (RuntimeException e) {
            answer.onError(UnionAdConstant.ErrorCode.UNKNOWN_ERROR, String.valueOf(e));
        }
    }

    private interface NetworkCall {
        void load(AdNetwork network);
    }

    /**
     * 请求前的检查：SDK已初始化，广告位有效（有 Activity 的请求还要 Activity 未结束），再补上 appId 和本次请求的 uuid。
     * @param withActivity 是否需要 Activity 的请求
     * @return 选中的平台；检查失败时为 null，并已回调错误
     */
    private AdNetwork prepare(boolean withActivity, Activity activity, UnionAdSlot slot, Answer<?> answer) {
        if (null == UnionAdSdk.getContext()) {
            answer.onError(UnionAdConstant.ErrorCode.SDK_NOT_INIT, "union sdk not init");
            return null;
        }
        // The activity is checked only for the three activity-based ads, and a null slot is
        // reported ahead of a bad activity.
        if (null == slot || (withActivity && (null == activity || activity.isFinishing()))) {
            answer.onError(UnionAdConstant.ErrorCode.CONFIG_ERROR, null == slot ? "slot is null" : "activity is null or finishing");
            return null;
        }
        // The slot is changed in place, with a new uuid on each request, before a network is
        // chosen, so a slot reused across calls carries only the latest uuid.
        slot.setAppId(UnionAdSdk.getAppId());
        slot.setUuid(UUID.randomUUID().toString());
        for (AdNetwork network : networks) {
            if (UnionAdSdk.isSdkSupported(network.getName())) {
                return network;
            }
        }
        answer.onError(UnionAdConstant.ErrorCode.SDK_NOT_SUPPORT, "no supported ad network");
        return null;
    }

    /**
     * 一次请求的结果：投递到主线程，只有第一个结果送达；广告为空时给 SDK_RESP_NONE。
     */
    private static final class Answer<T> implements AdNetwork.Callback<T> {
        private final Delivery<T> delivery;
        private final Failure failure;
        /**
         * Read and set only inside runnables on the main looper, so no lock is needed.
         */
        private boolean answered;

        Answer(Delivery<T> delivery, Failure failure) {
            this.delivery = delivery;
            this.failure = failure;
        }

        @Override
        public void onLoad(T ad) {
            post(ad, 0, null);
        }

        @Override
        public void onError(int code, String message) {
            post(null, code, message);
        }

        private void post(final T ad, final int code, final String message) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Every result, the timeout included, arrives here on the main thread in
                    // posting order; the first one wins and later ones return.
                    if (answered) {
                        return;
                    }
                    answered = true;
                    // A nonzero code is always a failure. Code 0 with a null ad or an empty list
                    // becomes SDK_RESP_NONE, so a network's onError with code 0 is handled like an
                    // empty load.
                    if (0 != code) {
                        failure.fail(code, message);
                    } else if (null == ad || (ad instanceof List && ((List<?>) ad).isEmpty())) {
                        failure.fail(UnionAdConstant.ErrorCode.SDK_RESP_NONE, "no ad");
                    } else {
                        delivery.deliver(ad);
                    }
                }
            });
        }
    }

    private interface Delivery<T> {
        void deliver(T ad);
    }

    private interface Failure {
        void fail(int code, String message);
    }
}
