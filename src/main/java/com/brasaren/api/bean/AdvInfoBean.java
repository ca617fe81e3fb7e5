/*
 * Plain Gson target for one ad record. Fields are filled by name from the host's JSON, so _id
 * keeps its underscore to match the key, and numbers missing from the JSON stay 0.
 * AdvRepository.fill copies each getter's value into an AdvInfo.
 */
package com.brasaren.api.bean;

/**
 * One ad record as the advertisement host sends it (getAdvById and the ad list).
 */
public class AdvInfoBean {
    public String _id;
    public String planId;
    public String bigIcon;
    public String icon;
    public String introduction;
    public String name;
    public String url;
    public String productId;
    public String md5;
    public String packageName;
    public String videosUrl;
    /**
     * Selects the slot in AdvRepository.fill: 1 reward, 2 full screen, 3 interstitial, 4 more
     * games, 5 exit; other values are skipped.
     */
    public int advType;
    public int sort;
    public int closeTime;
    public int frequency;

    public String get_id() {
        return _id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getProductId() {
        return productId;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVideosUrl() {
        return videosUrl;
    }

    public int getAdvType() {
        return advType;
    }

    public int getSort() {
        return sort;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public int getFrequency() {
        return frequency;
    }
}
