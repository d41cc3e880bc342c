// Stand-in for the Tencent WeChat SDK: receives WeChat's answers that IWXAPI.handleIntent finds in
// the intent WeChat started the app's wxapi.WXEntryActivity with.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat's handler also has onReq for requests WeChat sends to the app; only answers arrive here.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
