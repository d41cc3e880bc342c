// Stand-in for the Tencent WeChat SDK: what WeChat does with the app's requests. registerApp keeps
// the app id. sendReq(SendAuth.Req) answers at once, as WeChat does after the user agrees: it
// starts <app package>.wxapi.WXEntryActivity with a SendAuth.Resp in the extras (errCode 0, a
// code made here, the request's state). handleIntent rebuilds that Resp and hands it to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class StandInWXAPI implements IWXAPI {
    static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    static final String EXTRA_AUTH_CODE = "wx_sendauth_resp_code";
    static final String EXTRA_AUTH_STATE = "wx_sendauth_resp_state";

    /** The app id registered with WeChat; WeChat keeps it for the app, not per handle. */
    static String registeredAppId;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Any request other than sign-in is refused with false; WeChat also takes share and other
        // requests.
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, 0);
        intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
        intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
        resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
        handler.onResp(resp);
        return true;
    }
}
