/*
 * Abstract splash ad event that passes every loadAd call unchanged to CustomAdEvent and requires
 * each subclass to implement isReady.
 */
package com.jd.ad.sdk.imp.splash;

import android.app.Activity;

import com.jd.ad.sdk.core.event.CustomAdEvent;

import jad_an.jad_bo.jad_an.jad_an.h.b_2;

public abstract class CustomSplashEvent extends CustomAdEvent {

    @Override
    public void loadAd(Activity activity, b_2 adSlot, jad_an.jad_bo.jad_an.jad_an.a.a_2 callback,
                       jad_an.jad_bo.jad_an.jad_an.d.a.b_2 listener) {
        super.loadAd(activity, adSlot, callback, listener);
    }

    public abstract boolean isReady();
}
