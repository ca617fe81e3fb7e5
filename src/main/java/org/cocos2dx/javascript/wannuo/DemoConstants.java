/*
 * Holds the log tag and the ad slot ids used by the demo screens. FeedRecyclerActivity reads
 * FEED_SLOT and TAG.
 */
package org.cocos2dx.javascript.wannuo;

public class DemoConstants {
    public static final String TAG = "jdoe->";

    //激励视频广告位
    public static final String REWARD_VIDEO_SLOT_LANDSCAPE = "";
    public static final String REWARD_VIDEO_SLOT_PORTRAIT = "YOUR_REWARD_VIDEO_SLOT_ID";

    //插屏广告位
    public static final String INTERSTITIAL_SLOT = "";

    //开屏广告位
    public static final String SPLASH_SLOT = "";

    //信息流广告位
    public static final String FEED_SLOT = "";

    //Banner广告位
    public static final String BANNER_SLOT = "";

}
