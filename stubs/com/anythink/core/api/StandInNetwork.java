// Part of the stand-in for the AnyThink ad mediation SDK (ad service, not rebuilt): the one ad network
// behind every placement. It answers loads with a fill, or with the error set for the next load, and
// hands every callback to the main looper, never in the same call.
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInNetwork {
    /** Network firm id of the fills (15, the Pangle/csj network). */
    public static final int FIRM_ID = 15;
    /** How long a reward video plays before it rewards and closes itself, in ms. */
    public static final long PLAY_MS = 3000;
    /** How long a splash ad stays before it dismisses itself, in ms. */
    public static final long SPLASH_MS = 3000;
    /** When set, the next load of any placement fails with this text (once). */
    public static volatile String nextLoadError;
    /** When set, the next reward video show fails to play (once). */
    public static volatile boolean nextPlayFails;
    /** When set, the next native fill is an express ad that hands back no media view (once). */
    public static volatile boolean nextNativeExpress;
    private static int shows;

    private StandInNetwork() {
    }

    /** The error of this load, or null for a fill; it clears the one-shot error. */
    public static synchronized AdError loadOutcome() {
        String error = nextLoadError;
        nextLoadError = null;
        return error == null ? null : new AdError("4001", error);
    }

    /** Answers a load later on the main looper: onFill for a fill, else onFail with the load's error. */
    public static void load(Runnable onFill, Consumer<AdError> onFail) {
        post(() -> {
            AdError error = loadOutcome();
            if (error == null) {
                onFill.run();
            } else {
                onFail.accept(error);
            }
        });
    }

    public static synchronized boolean playFails() {
        boolean fails = nextPlayFails;
        nextPlayFails = false;
        return fails;
    }

    public static synchronized boolean nativeExpress() {
        boolean express = nextNativeExpress;
        nextNativeExpress = false;
        return express;
    }

    /** The info of one impression of the placement: a new show id each time. */
    public static synchronized ATAdInfo impression(String placementId, String adSourceId) {
        shows++;
        return new ATAdInfo(FIRM_ID, adSourceId, 10.0, placementId + "_" + System.currentTimeMillis() + "_" + shows, placementId);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /**
     * Shows a full-screen ad: a plain labelled view in a dialog. A tap on it calls onClick, and the
     * dialog's dismissal calls onClose, each posted.
     */
    public static Dialog showAd(Activity activity, String label, final Runnable onClick, final Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 60, 120));
        view.setOnClickListener(v -> post(onClick));
        dialog.setContentView(view);
        dialog.setOnDismissListener((DialogInterface d) -> post(onClose));
        dialog.show();
        return dialog;
    }
}
