/*
 * Holds the SDK start-up settings, which can be filled in only through the nested Builder because
 * the constructor is private. Each Builder setter writes straight into one WNAdConfig created with
 * the builder, and the getters read those fields back. Nothing is checked, so unset strings stay
 * null and unset flags stay false.
 */
package com.pelridex.sdk;

import android.content.Context;

/**
 * 联盟SDK初始化配置：Context（传 Application，才会统计应用时长）、AppId、渠道、调试和多进程开关。
 */
public class WNAdConfig {
    private Context context;
    private String appId;
    private String channel;
    private boolean debug;
    private boolean multiProcess;

    private WNAdConfig() {
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setMultiProcess(boolean multiProcess) {
            config.multiProcess = multiProcess;
            return this;
        }

        /**
         * Returns the builder's one instance, not a copy, so setters called after build still
         * change the returned config.
         */
        public WNAdConfig build() {
            return config;
        }
    }
}
