/*
 * Holds shared constants: numeric error codes, the log tag UnionAdSdk writes with, the ad platform
 * identifiers and the two slot types.
 */
package com.pelridex.union.sdk;

public class UnionAdConstant {

    public class ErrorCode {
        public static final int UNKNOWN_ERROR = 70001;                   // 未知错误
        public static final int SDK_NOT_SUPPORT = 70002;                 // SDK不支持
        public static final int CONFIG_ERROR = 70004;                    // 配置错误
        public static final int BACKUP_ERROR = 70005;                    // 广告源备份异常
        public static final int SDK_NOT_INIT = 70006;                    // SDK未初始化
        public static final int SDK_REQ_ERROR = 70007;                   // 广告请求错误
        public static final int SDK_RESP_NONE = 70008;                   // 广告响应为空
        public static final int SDK_VIDEO_ERROR = 70009;                // 视频错误
    }

    public static final String UAD_LOG = "UAD_LOG";

    // 广告平台标识
    public static final String TT = "tt";
    public static final String GDT = "gdt";
    public static final String KS = "ks";
    public static final String JD = "jd";
    public static final String WN = "wn";

    /**
     * UnionAdSlot and its Builder leave slotType at 0 unless it is set, so a slot is an express
     * (template) slot by default.
     */
    public static final int SLOT_TYPE_EXPRESS = 0;                   // 模版广告
    public static final int SLOT_TYPE_NATIVE = 1;                    // 原生渲染广告
}
