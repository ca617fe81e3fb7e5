/*
 * Exercises AdManagerImpl's loading paths for banner, interstitial, feed and splash ads against
 * StubAdNetwork, whose static next field picks a request's outcome. Answers are posted to the main
 * looper rather than given during the load call, so each test idles the looper before checking.
 * Listeners append to the calls and ads lists, and the assertions compare those lists in order.
 * find locates rendered views by their text so the test can click them. setUp gives every test an
 * initialized SDK with app id app1 and a PluginActivity host.
 */
package com.pelridex.union.sdk.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelridex.union.sdk.UnionAdSdk;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionSdkTestSupport;
import com.pelridex.union.sdk.UnionSplashAd;
import com.pelridex.union.sdk.network.StubAdNetwork;

import org.cocos2dx.javascript.wannuo.PluginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerImplTest {
    /**
     * Each listener callback appends a tag here, so the order of show, click, dismiss or error
     * codes can be asserted as one list.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Ads delivered through onLoad, kept so the test can act on them after the looper has run.
     */
    private final List<Object> ads = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        UnionSdkTestSupport.initialized();
        activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
    }

    @Test
    public void bannerAnswersLaterAndRendersIntoTheContainer() {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId("").setExpressViewSize(600, 90).build();
        AdManagerImpl.getInstance().loadBannerAd(activity, slot, new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(UnionBannerAd ad) {
                ads.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }
        });
        // Nothing has arrived yet, because onLoad runs only once the main looper is idled below.
        assertTrue(ads.isEmpty());
        shadowOf(getMainLooper()).idle();
        // The load fills the slot's app id from the SDK config and gives it a uuid, which the
        // builder above never set.
        assertEquals("app1", slot.getAppId());
        assertNotNull(slot.getUuid());

        UnionBannerAd banner = (UnionBannerAd) ads.get(0);
        banner.setInteractionListener(new UnionBannerAd.UnionBannerAdInteractionListener() {
            @Override
            public void onAdClick() {
                calls.add("click");
            }

            @Override
            public void onAdShow() {
                calls.add("show");
            }

            @Override
            public void onAdDismiss() {
                calls.add("dismiss");
            }
        });
        FrameLayout container = new FrameLayout(activity);
        // render adds exactly one child view to the container, and the show callback is expected
        // here, before any click.
        assertTrue(banner.render(activity, container));
        assertEquals(1, container.getChildCount());
        find(container, "wn banner").performClick();
        // Clicking the view that shows × removes the ad from the container and calls onAdDismiss.
        find(container, "×").performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("show", "click", "dismiss"), calls);
    }

    @Test
    public void interstitialShowsInADialogAndReportsShowClickDismiss() {
        AdManagerImpl.getInstance().loadInterstitialAd(activity, new UnionAdSlot.Builder().setExpressViewSize(300, 450).build(),
                new UnionInterstitialAd.UnionInterstitialAdListener() {
                    @Override
                    public void onLoad(UnionInterstitialAd ad) {
                        ad.setInteractionListener(new UnionInterstitialAd.UnionInterstitialAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                calls.add("show");
                            }

                            @Override
                            public void onAdClick() {
                                calls.add("click");
                            }

                            @Override
                            public void onAdDismiss() {
                                calls.add("dismiss");
                            }
                        });
                        // The ad is shown from inside onLoad, so the dialog exists once the single
                        // idle below has delivered the load.
                        ad.showInterstitialAd(activity);
                    }

                    @Override
                    public void onError(int code, String message) {
                        calls.add("error " + code);
                    }
                });
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), "wn interstitial").performClick();
        find(dialog.getWindow().getDecorView(), "关闭").performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("show", "click", "dismiss"), calls);
    }

    @Test
    public void loadErrorsNotInitBadSlotFinishingActivityAndNoFill() throws Exception {
        UnionFeedAd.UnionFeedAdListener feed = new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                calls.add("load " + list.size());
            }

            @Override
            public void onError(int code, String message) {
                calls.add("error " + code);
            }
        };
        // Drops the SDK singleton so the next load runs without an initialized SDK. Even this
        // error is posted, so calls stays empty until the looper is idled.
        UnionSdkTestSupport.uninitialized();
        UnionAdSdk.getAdManager().loadFeedAd(new UnionAdSlot.Builder().build(), feed);
        assertTrue(calls.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("error 70006"), calls);

        UnionSdkTestSupport.initialized();
        calls.clear();
        // A null slot. Its error, like the finishing activity's below, is expected ahead of the
        // network's answers in the final list, even though the banner is requested last.
        UnionAdSdk.getAdManager().loadFeedAd(null, feed);
        // The expected list holds one no-fill answer and one feed of size 1, so this outcome is
        // expected to apply to the next request only, with the following one filling.
        StubAdNetwork.next = StubAdNetwork.Outcome.NO_FILL;
        UnionAdSdk.getAdManager().loadFeedAd(new UnionAdSlot.Builder().build(), feed);
        UnionAdSdk.getAdManager().loadFeedAd(new UnionAdSlot.Builder().build(), feed);
        // finish() marks the activity as finishing before the banner load, which is then answered
        // with an error instead of an ad.
        activity.finish();
        UnionAdSdk.getAdManager().loadBannerAd(activity, new UnionAdSlot.Builder().build(), new UnionBannerAd.UnionBannerAdListener() {
            @Override
            public void onLoad(UnionBannerAd ad) {
                calls.add("banner");
            }

            @Override
            public void onError(int code, String message) {
                calls.add("banner error " + code);
            }
        });
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("error 70004", "banner error 70004", "error 70008", "load 1"), calls);
    }

    @Test
    public void splashGivesTimeoutWhenNoAnswerAndOnlyTheFirstAnswer() {
        UnionSplashAd.UnionSplashAdListener splash = new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                calls.add("load");
            }

            @Override
            public void onError(int code, String message) {
                calls.add(code + " " + message);
            }
        };
        StubAdNetwork.next = StubAdNetwork.Outcome.NO_ANSWER;
        // 333 is the timeout in milliseconds; with NO_ANSWER the stub gives no reply, so the timer
        // is what answers the listener.
        AdManagerImpl.getInstance().loadSplashAd(activity, new UnionAdSlot.Builder().build(), splash, 333L);
        // 332 ms is one short of the 333 ms deadline, so no callback yet. Ten more ms reach 342,
        // and the timeout is delivered with the message timeout.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(332));
        assertTrue(calls.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(Arrays.asList("70007 timeout"), calls);

        calls.clear();
        AdManagerImpl.getInstance().loadSplashAd(activity, new UnionAdSlot.Builder().build(), splash, 333L);
        // A full second passes the 333 ms deadline, and a list holding only load shows that no
        // timeout follows once the network has answered first.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("load"), calls);
    }

    /** The view in the tree that shows the text. */
    static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text from getText still
        // matches the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first in child order, and the first match wins; null means no view in the
        // tree shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
