/*
 * Forwards each call unchanged to the TrackManager singleton, whose instance is fetched anew on
 * every call. Only login does more: it stores the account id in AppActivity.userid before
 * forwarding.
 */
package org.cocos2dx.javascript.api;

import org.cocos2dx.javascript.AppActivity;

/**
 * Static entry to the tracking calls of the game's JavaScript and the ad callbacks; TrackManager
 * does the work.
 */
public class TrackIO {

    public static void register(String accountId) {
        TrackManager.getInstance().register(accountId);
    }

    public static void login(String accountId) {
        // Assigned before the forward, so the field holds the new id even if the TrackManager call
        // throws.
        AppActivity.userid = accountId;
        TrackManager.getInstance().login(accountId);
    }

    public static void setEvent(String event) {
        TrackManager.getInstance().setEvent(event);
    }

    public static void exitSdk() {
        TrackManager.getInstance().exitSdk();
    }

    public static void setAdShow(String adPlatform, String adId, String fillSuccess) {
        TrackManager.getInstance().setAdShow(adPlatform, adId, fillSuccess);
    }

    public static void setAdClick(String adPlatform, String adId) {
        TrackManager.getInstance().setAdClick(adPlatform, adId);
    }
}
