// Stand-in for the WeChat OpenSDK's BaseReq (billing stand-in).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
