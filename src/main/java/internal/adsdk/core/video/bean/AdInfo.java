package internal.adsdk.core.video.bean;

/**
 * The ad a video screen shows, read from the extras AdvManager puts on its intent.
 */
public class AdInfo {
    /**
     * The cached video file.
     */
    public String path;
    public String gameName;
    /**
     * Where the game's APK is downloaded from.
     */
    public String url;
    public String iconPath;
    public String introduction;
    public String packageName;
    public String productId;
    /**
     * The ad's md5, also the name of its APK file.
     */
    public String md5;
    public String planId;
    public String advId;
    /**
     * Seconds after which the close button shows and the reward is earned.
     */
    public int closeTime;
}
