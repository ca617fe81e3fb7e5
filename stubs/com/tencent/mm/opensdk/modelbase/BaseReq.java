// Stand-in for the WeChat OpenSDK's BaseReq (served only as an AAR).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}
