/*
 * Describes one ad request: slot id, ad count, orientation, refresh interval, slot type, expected
 * sizes and deeplink support. Builder collects those values, and build copies them into a new
 * slot. appId, unitId, uuid and ecpm have no Builder setter, so they stay null or 0 until the
 * slot's own setters assign them. Every field stays changeable after build through the plain
 * setters.
 */
package com.pelridex.union.sdk;

import android.content.res.Configuration;

public class UnionAdSlot {
    private String appId;
    private String appInfo;
    private String slotId;
    private String unitId;
    private String uuid;
    private boolean supportDeekLink;
    /**
     * Both this field and the Builder default to portrait (Configuration.ORIENTATION_PORTRAIT,
     * value 1), so a slot built without setOrientation asks for portrait.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT; //期望广告的方向
    /**
     * Left at 0 unless the Builder or setRefreshInterval sets it; no range is checked.
     */
    private int refreshInterval;
    /**
     * Zero by default, and nothing here rejects zero or negative counts, so a caller that needs
     * ads must set it.
     */
    private int adCount;
    /**
     * The expected values are UnionAdConstant.SLOT_TYPE_EXPRESS (0) and SLOT_TYPE_NATIVE (1); the
     * default 0 means express, and no other value is rejected.
     */
    private int slotType;

    /**
     * The template sizes are floats while the image sizes below are ints; all four default to 0
     * when unset.
     */
    private float expressViewWidth;                  // 期望模板广告view的size
    private float expressViewHeight;
    private int imageWidth;                           // 期望图片的size
    private int imageHeight;
    /**
     * The Builder does not set this; only setEcpm assigns it, so a built slot starts at 0.0.
     */
    private double ecpm;

    public int getAdCount() {
        return adCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getSlotType() {
        return slotType;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isSupportDeekLink() {
        return supportDeekLink;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * These setters let a caller change a slot after build, for example to fill in appId or uuid,
     * which the Builder never sets.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public void setExpressViewWidth(float expressViewWidth) {
        this.expressViewWidth = expressViewWidth;
    }

    public void setExpressViewHeight(float expressViewHeight) {
        this.expressViewHeight = expressViewHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setSupportDeekLink(boolean supportDeekLink) {
        this.supportDeekLink = supportDeekLink;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Each setter returns this so calls can be chained. build may be called more than once, and
     * each call creates a new slot from the current values.
     */
    public static class Builder {

        private String slotId;
        //模板广告需要的参数
        private int orientation = Configuration.ORIENTATION_PORTRAIT; //期望模板广告的方向
        private int refreshInterval;
        private float expressViewWidth;                               // 期望模板广告view的size
        private float expressViewHeight;
        private int imageWidth;                                        // 期望图片的size
        private int imageHeight;
        private boolean supportDeekLink;
        private int adCount;

        private String appInfo;
        private int slotType;

        public Builder() {

        }

        // 每次请求广告条数
        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        /**
         * 设置应用信息
         * @param info 应用信息
         * @return Builder
         */
        public Builder setAppInfo(String info) {
            appInfo = info;
            return this;
        }

        /**
         * 设置刷新间隔
         * @param refreshInterval 刷新间隔
         * @return this
         */
        public Builder setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
            return this;
        }

        /**
         * 设置图片大小
         */
        public Builder setImageSize(int imageWidth, int imageHeight) {
            // Width and height are set together; calling it again overwrites both.
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            return this;
        }


        /**
         * 设置模板广告view的大小
         */
        public Builder setExpressViewSize(float expressViewWidth, float expressViewHeight) {
            this.expressViewWidth = expressViewWidth;
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        /**
         * 设置广告位类型
         * @param slotType 模版或非模版广告 UnionAdConstant.SLOT_TYPE_NATIVE  或 UnionAdConstant.SLOT_TYPE_EXPRESS
         * @return this
         */
        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        /**
         * 是否支持deeplink
         * @param supportDeekLink 是否支持
         * @return builder
         */
        public Builder setSupportDeekLink(boolean supportDeekLink) {
            this.supportDeekLink = supportDeekLink;
            return this;
        }

        /**
         * 设置期望的广告方向，Configuration.ORIENTATION_PORTRAIT (1) 为竖屏
         * @param orientation 方向
         * @return this
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 广告位id
         * @param slotId slot id
         * @return this
         */
        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * 创建adSlot
         * @return UnionAdSlot
         */
        public UnionAdSlot build() {
            // Example: new Builder().setSlotId("s1").setAdCount(3).build() yields slotId s1,
            // adCount 3, portrait orientation, slot type 0 (express), and zero sizes and refresh
            // interval.
            UnionAdSlot slot = new UnionAdSlot();
            slot.slotId = this.slotId;
            slot.supportDeekLink = this.supportDeekLink;

            slot.adCount = this.adCount;
            slot.orientation = this.orientation;
            // slotType here has no this. prefix but still reads the Builder field, since no local
            // variable of that name is in scope.
            slot.slotType = slotType;
            slot.appInfo = this.appInfo;

            slot.imageWidth = this.imageWidth;
            slot.imageHeight = this.imageHeight;
            slot.expressViewWidth = this.expressViewWidth;
            slot.expressViewHeight = this.expressViewHeight;
            slot.refreshInterval = this.refreshInterval;

            return slot;
        }

    }
}
