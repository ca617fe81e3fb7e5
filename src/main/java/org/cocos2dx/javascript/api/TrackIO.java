package org.cocos2dx.javascript.api;

/**
 * Static entry to the tracking calls of the ad callbacks; TrackManager does the work.
 */
public class TrackIO {

    public static void setAdShow(String adSource, String adType, String rewardType) {
        TrackManager.getInstance().setAdShow(adSource, adType, rewardType);
    }

    public static void setAdClick(String adSource, String rewardType) {
        TrackManager.getInstance().setAdClick(adSource, rewardType);
    }
}
