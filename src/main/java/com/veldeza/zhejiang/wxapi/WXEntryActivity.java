/*
 * A pass-through screen: onCreate hands its starting intent to the WeChat API, which reports a
 * response to onResp, and the activity finishes in that same onCreate.
 */
package com.veldeza.zhejiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldeza.zhejiang.fragment.myinfo.InputPasswordActivity;
import com.veldeza.zhejiang.util.Constants;

/**
 * WeChat calls this screen back with the answer to TiXianTypeActivity's sign-in request. A granted
 * sign-in stores its code in Constants.code and goes on to InputPasswordActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 is success in the SDK's BaseResp; refusals, cancels and responses to other
		// requests are dropped without a message.
		if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
			// Stored before the next screen starts, so the code is in place when
			// InputPasswordActivity opens.
			Constants.code = ((SendAuth.Resp) resp).code;
			startActivity(new Intent(this, InputPasswordActivity.class));
		}
	}
}
