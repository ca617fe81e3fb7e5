// Stand-in for the ad networks behind the union SDK (tt, gdt, ks, jd and the SDK's own wn): their
// SDKs and ad servers can't be had here. One instance plays one network. Each load answers later,
// posted to the main looper, with an ad that draws a plain labelled view and fires its callbacks;
// a click on an ad opens the SDK's landing page. Tests choose the next load's outcome with `next`.
package com.pelridex.union.sdk.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridex.sdk.ad.web.WebActivity;
import com.pelridex.union.sdk.UnionAdConstant;
import com.pelridex.union.sdk.UnionAdSlot;
import com.pelridex.union.sdk.UnionBannerAd;
import com.pelridex.union.sdk.UnionFeedAd;
import com.pelridex.union.sdk.UnionInterstitialAd;
import com.pelridex.union.sdk.UnionRewardVideoAd;
import com.pelridex.union.sdk.UnionSplashAd;
import com.pelridex.union.sdk.core.AdNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StubAdNetwork implements AdNetwork {
    /** An ad; no ad; no answer at all; an ad whose render returns false. */
    public enum Outcome { FILL, NO_FILL, NO_ANSWER, RENDER_FAIL }

    /** The outcome of the next load only; the loads after it fill again. */
    public static volatile Outcome next = Outcome.FILL;

    /** How long a splash ad shows, and a reward video plays, before it ends by itself. */
    public static final long PLAY_MILLIS = 3000L;

    private static final List<String> SOURCES = Arrays.asList(
            UnionAdConstant.TT, UnionAdConstant.GDT, UnionAdConstant.KS, UnionAdConstant.JD, UnionAdConstant.WN);

    private final String name;

    public StubAdNetwork(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void loadFeed(Context context, UnionAdSlot slot, Callback<List<UnionFeedAd>> callback) {
        Outcome outcome = take();
        List<UnionFeedAd> ads = new ArrayList<>();
        for (int i = 1; i <= Math.max(1, slot.getAdCount()); i++) {
            ads.add(new FeedAd(context, i));
        }
        answer(outcome, callback, ads);
    }

    @Override
    public void loadBanner(Activity activity, UnionAdSlot slot, Callback<UnionBannerAd> callback) {
        Outcome outcome = take();
        answer(outcome, callback, new BannerAd(slot, outcome != Outcome.RENDER_FAIL));
    }

    @Override
    public void loadInterstitial(Activity activity, UnionAdSlot slot, Callback<UnionInterstitialAd> callback) {
        answer(take(), callback, new InterstitialAd(slot));
    }

    @Override
    public void loadSplash(Activity activity, UnionAdSlot slot, Callback<UnionSplashAd> callback) {
        Outcome outcome = take();
        answer(outcome, callback, new SplashAd(outcome != Outcome.RENDER_FAIL));
    }

    @Override
    public void loadRewardVideo(Context context, UnionAdSlot slot, Callback<UnionRewardVideoAd> callback) {
        answer(take(), callback, new RewardVideoAd(slot));
    }

    private static synchronized Outcome take() {
        Outcome outcome = next;
        next = Outcome.FILL;
        return outcome;
    }

    private static <T> void answer(Outcome outcome, final Callback<T> callback, T ad) {
        if (outcome == Outcome.NO_ANSWER) {
            return;
        }
        final T result = outcome == Outcome.NO_FILL ? null : ad;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoad(result);
            }
        });
    }

    private TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));
        return view;
    }

    private static int dp(Context context, float value) {
        return value <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** The ad's landing page. */
    private void open(Context context, String title) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("title", title).putExtra("link", "about:blank");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private final class FeedAd implements UnionFeedAd {
        private TextView view;
        private UnionFeedAdInteractionListener listener;
        private boolean shown;

        FeedAd(Context context, int index) {
            final String text = name + " feed #" + index;
            view = label(context, text, 0xFF3F51B5);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(v);
                    }
                    open(v.getContext(), text);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(final View v) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!shown && listener != null) {
                                shown = true;
                                listener.onAdShow(v);
                            }
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setInteractionListener(UnionFeedAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void release() {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }

    private final class BannerAd implements UnionBannerAd {
        private final UnionAdSlot slot;
        private final boolean renders;
        private UnionBannerAdInteractionListener listener;
        private View view;

        BannerAd(UnionAdSlot slot, boolean renders) {
            this.slot = slot;
            this.renders = renders;
        }

        @Override
        public UnionBannerAdInteractionListener getInteractionListener() {
            return listener;
        }

        @Override
        public void setInteractionListener(UnionBannerAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean render(final Activity activity, final ViewGroup container) {
            if (!renders) {
                return false;
            }
            final String text = name + " banner";
            LinearLayout bar = new LinearLayout(activity);
            TextView body = label(activity, text, 0xFF00897B);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    open(activity, text);
                }
            });
            TextView close = label(activity, "×", 0xFF424242);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                }
            });
            bar.addView(body, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            bar.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.removeAllViews();
            container.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, slot.getExpressViewHeight())));
            view = bar;
            if (listener != null) {
                listener.onAdShow();
            }
            return true;
        }

        @Override
        public void destroy() {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }

    private final class InterstitialAd implements UnionInterstitialAd {
        private final UnionAdSlot slot;
        private UnionInterstitialAdInteractionListener listener;
        private Dialog dialog;

        InterstitialAd(UnionAdSlot slot) {
            this.slot = slot;
        }

        @Override
        public UnionInterstitialAdInteractionListener getInteractionListener() {
            return listener;
        }

        @Override
        public void setInteractionListener(UnionInterstitialAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(final Activity activity) {
            final String text = name + " interstitial";
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView body = label(activity, text, 0xFF6A1B9A);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    open(activity, text);
                }
            });
            TextView close = label(activity, "关闭", 0xFF424242);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.addView(body, new LinearLayout.LayoutParams(dp(activity, slot.getExpressViewWidth()), dp(activity, slot.getExpressViewHeight())));
            layout.addView(close);
            dialog = new Dialog(activity);
            dialog.setContentView(layout);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                }
            });
            dialog.show();
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void destroy() {
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    private final class SplashAd implements UnionSplashAd {
        private final boolean renders;
        private UnionSplashAdInteractionListener listener;
        private boolean skipped;

        SplashAd(boolean renders) {
            this.renders = renders;
        }

        @Override
        public UnionSplashAdInteractionListener getInteractionListener() {
            return listener;
        }

        @Override
        public void setInteractionListener(UnionSplashAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean render(final Activity activity, ViewGroup container) {
            if (!renders) {
                return false;
            }
            final String text = name + " splash";
            FrameLayout layout = new FrameLayout(activity);
            TextView body = label(activity, text, 0xFFEF6C00);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick(v);
                    }
                    open(activity, text);
                }
            });
            TextView skip = label(activity, "跳过", 0xFF424242);
            final Runnable skipAd = new Runnable() {
                @Override
                public void run() {
                    if (!skipped && listener != null) {
                        skipped = true;
                        listener.onAdSkip();
                    }
                }
            };
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipAd.run();
                }
            });
            layout.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdShow(layout);
            }
            new Handler(Looper.getMainLooper()).postDelayed(skipAd, PLAY_MILLIS);
            return true;
        }

        /** 1 to 5 in UnionAdConstant's order of networks: tt, gdt, ks, jd, wn */
        @Override
        public int getAdSource() {
            return SOURCES.indexOf(name) + 1;
        }
    }

    private final class RewardVideoAd implements UnionRewardVideoAd {
        private final UnionAdSlot slot;
        private UnionRewardAdInteractionListener listener;
        private boolean ended;

        RewardVideoAd(UnionAdSlot slot) {
            this.slot = slot;
        }

        @Override
        public String getSlotId() {
            return slot.getSlotId();
        }

        @Override
        public String getSource() {
            return name;
        }

        @Override
        public double getEcpm() {
            return 100.0;
        }

        @Override
        public UnionRewardAdInteractionListener getInteractionListener() {
            return listener;
        }

        @Override
        public void setInteractionListener(UnionRewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /** Plays for PLAY_MILLIS, then completes, verifies the reward and closes; skip ends it before. */
        @Override
        public void showRewardVideoAd(final Activity activity) {
            final String text = name + " reward video";
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView body = label(activity, text, 0xFFC62828);
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                    open(activity, text);
                }
            });
            TextView skip = label(activity, "跳过", 0xFF424242);
            layout.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 300)));
            layout.addView(skip);
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ended) {
                        ended = true;
                        if (listener != null) {
                            listener.onVideoSkipped();
                        }
                        dialog.dismiss();
                    }
                }
            });
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ended) {
                        ended = true;
                        if (listener != null) {
                            listener.onVideoComplete();
                            listener.onRewardVerify(true, 1, "reward");
                        }
                        dialog.dismiss();
                    }
                }
            }, PLAY_MILLIS);
            dialog.show();
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
