// Stand-in for the Tencent WeChat SDK: makes the app's IWXAPI handle.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * The appId argument, and checkSignature below, are ignored here, while the WeChat SDK's
     * handle keeps them.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }
}
