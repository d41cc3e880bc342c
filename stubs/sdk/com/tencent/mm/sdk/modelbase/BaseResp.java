// Stand-in for the Tencent WeChat SDK: the base of WeChat's answer to a request; errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
