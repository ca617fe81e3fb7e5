package com.brasaren.api.bean;

/**
 * The advertisement host's reply to getAdvById: code "操作成功" and the ad, or an error code.
 */
public class AdvByIdBean {
    public String code;
    public AdvInfoBean data;

    public String getCode() {
        return code;
    }

    public AdvInfoBean getData() {
        return data;
    }
}
