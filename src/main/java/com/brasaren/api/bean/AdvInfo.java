/*
 * Holds one ad as the SDK uses it: the fields copied from the host's record plus local icon files.
 * Instances are made through Builder, whose setters each write one field and return the builder
 * for chaining. build hands back that same object.
 */
package com.brasaren.api.bean;

import java.io.File;

/**
 * One ad of the advertisement host: the record the SDK shows, downloads and reports.
 */
public class AdvInfo {
    /**
     * Taken from the host record's _id.
     */
    public String advId;
    public String planId;
    public String bigIcon;
    public String icon;
    public String introduction;
    public String name;
    public String url;
    public String productId;
    /**
     * The slot code as sent; AdvRepository turns only codes 2 to 5 into listed AdvInfo objects.
     */
    public int advType;
    /**
     * The weight the comparators order by, largest first.
     */
    public int sort;
    public String md5;
    public String packageName;
    public String videosUrl;
    public int closeTime;
    public int frequency;
    /**
     * Local copies of icon and bigIcon, set by whoever downloads them (AdvRepository.load).
     */
    public File iconPath;
    /**
     * AdvRepository.fill sets both paths only for more-games and exit ads; other ads keep null
     * here.
     */
    public File bigIconPath;

    public String getAdvId() {
        return advId;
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

    public int getSort() {
        return sort;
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

    public int getCloseTime() {
        return closeTime;
    }

    /**
     * The APK is saved under the ad's md5, as HRInterstitialActivity names it.
     */
    public String getApkName() {
        // A null md5 yields the name "null.apk".
        return md5 + ".apk";
    }

    public File getIconPath() {
        return iconPath;
    }

    public File getBigIconPath() {
        return bigIconPath;
    }

    public static class Builder {
        /**
         * Every setter writes into this one AdvInfo, and build returns it without copying, so
         * using the builder after build changes the ad already built.
         */
        private final AdvInfo info = new AdvInfo();

        public Builder advId(String advId) {
            info.advId = advId;
            return this;
        }

        public Builder planId(String planId) {
            info.planId = planId;
            return this;
        }

        public Builder bigIcon(String bigIcon) {
            info.bigIcon = bigIcon;
            return this;
        }

        public Builder icon(String icon) {
            info.icon = icon;
            return this;
        }

        public Builder introduction(String introduction) {
            info.introduction = introduction;
            return this;
        }

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder url(String url) {
            info.url = url;
            return this;
        }

        public Builder productId(String productId) {
            info.productId = productId;
            return this;
        }

        public Builder advType(int advType) {
            info.advType = advType;
            return this;
        }

        public Builder sort(int sort) {
            info.sort = sort;
            return this;
        }

        public Builder md5(String md5) {
            info.md5 = md5;
            return this;
        }

        public Builder packageName(String packageName) {
            info.packageName = packageName;
            return this;
        }

        public Builder videosUrl(String videosUrl) {
            info.videosUrl = videosUrl;
            return this;
        }

        public Builder closeTime(int closeTime) {
            info.closeTime = closeTime;
            return this;
        }

        public Builder frequency(int frequency) {
            info.frequency = frequency;
            return this;
        }

        public AdvInfo build() {
            return info;
        }
    }
}
