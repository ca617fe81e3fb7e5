/*
 * Lazily created singleton that forwards account and ad events to the Tracking SDK. Each public
 * method logs its name and posts the SDK call to the main thread through TaskManager, so the
 * caller returns before the work runs. init() reads TrackAppkey from config.properties and starts
 * the SDK with the channel id _default_ and debug mode off. register() and login() also log the
 * user into hrsdk, passing AppActivity.appActivity and the account id parsed as an int.
 */
package org.cocos2dx.javascript.api;

import android.util.Log;

import com.brasaren.api.hrsdk;
import com.brasaren.api.util.PropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import java.util.Objects;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyApplication;
import org.cocos2dx.javascript.util.TaskManager;

public class TrackManager {
    private static final String TAG = "TrackManager";
    private static volatile TrackManager manager;

    public static TrackManager getInstance() {
        if (manager == null) {
            synchronized (TrackManager.class){
                if (manager == null) {
                    manager = new TrackManager();
                }
            }
        }
        return manager;
    }

    public void init() {
        Log.i(TAG,"init: ");
        try {
            TaskManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String appKey = PropertiesUtil.getString(MyApplication.applicationContext,"config.properties","TrackAppkey");
                    Tracking.initWithKeyAndChannelId(MyApplication.applicationContext,appKey,"_default_");
                    Tracking.setDebugMode(false);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while posting are caught here; errors inside the Runnable
            // happen later on the main thread. requireNonNull throws again if the caught exception
            // has no message.
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }

    public void register(final String accountId) {
        Log.i(TAG,"register: ");
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tracking.setRegisterWithAccountID(accountId);
                // Integer.parseInt throws NumberFormatException on the main thread if accountId is
                // not a plain decimal int, after the Tracking call has already run.
                hrsdk.getInstance().login(AppActivity.appActivity, Integer.parseInt(accountId));

            }
        });
    }

    public void login(final String accountId) {
        Log.i(TAG,"login: ");
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tracking.setLoginSuccessBusiness(accountId);
                hrsdk.getInstance().login(AppActivity.appActivity, Integer.parseInt(accountId));

            }
        });
    }

    public void setEvent(final String event){
        Log.i(TAG,"setEvent: ");
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tracking.setEvent(event);
            }
        });
    }

    public void setDuration(long duration){

    }

    public void setAdShow(final String adPlatform,final String adId,final String fillSuccess){
        Log.i(TAG,"setAdShow: ");
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tracking.setAdShow(adPlatform,adId,fillSuccess);
            }
        });
    }

    public void setAdClick(final String adPlatform,final String adId){
        Log.i(TAG,"setAdClick: ");
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tracking.setAdClick(adPlatform,adId);
            }
        });
    }

    public void exitSdk(){
        Log.i(TAG,"exitSdk: ");
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tracking.exitSdk();
            }
        });
    }
}
