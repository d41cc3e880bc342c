/*
 * Lets the user choose how to withdraw the total passed from TiXianActivity. Tapping the WeChat
 * row sends the member's ID and token to the server on a worker thread. The returned status is
 * stored in Constants.tixianStatus and decides the next step: "0" sends a WeChat authorization
 * request and closes this screen, "3" opens InputPasswordActivity, and any other status is shown
 * as a toast through myHandler message 1.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class TiXianTypeActivity extends BaseActivity implements View.OnClickListener {
	
	 private IWXAPI api;	
	
	private TextView amountText;
	private Button weixinBtn, stationBtn;
	private LinearLayout weixinLayout, stationLayout;
	
	private String msgStr = "";
	private LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This API object is the one sendReq uses later; the app id here matches the one used in
		// ResidualAmountActivity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		setContentView(R.layout.activity_tixiantype);
		LocationApplication.getInstance().addActivity(this);
		
		TextView titleText = (TextView) findViewById(R.id.titleTextID);
		titleText.setText("选择提现方式");
		
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		// The amount is the total text TiXianActivity displayed, shown here unchanged.
		final String isCheckAmonut = intent.getStringExtra("isCheckAmonut");
		amountText = (TextView) findViewById(R.id.text_amountID);
		amountText.setText(isCheckAmonut);
		weixinLayout = (LinearLayout) findViewById(R.id.tixian_weixinID);
		stationLayout = (LinearLayout) findViewById(R.id.tixian_zhandianID);
		
		weixinBtn = (Button) findViewById(R.id.btn_weixinID);
		stationBtn = (Button) findViewById(R.id.btn_zhandianID);
		
		// All four views get this listener, but onClick has a case only for the WeChat row's id;
		// clicks on the other three reach default and do nothing.
		weixinLayout.setOnClickListener(this);
		stationLayout.setOnClickListener(this);
		
		weixinBtn.setOnClickListener(this);
		stationBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_weixinID:
			new Thread(){
				public void run(){
					Looper.prepare();
					JSONObject param= new JSONObject();
					try{
						param.put("memberID",mySharedPreferences.getMemberIDFromCache(TiXianTypeActivity.this));
						
						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.lottery.example").append("/licai/member.do?cmd=valiUnionID")
						.append("&jInput=").append(param).append("&tocken=").append(mySharedPreferences.getTockenFromCache(TiXianTypeActivity.this));
						String resultString = HttpUtil.HttpGet(urlBuffer.toString(),TiXianTypeActivity.this);
						// Uses the same failure rule as TiXianActivity: a null reply, the literal
						// "null", an empty string or any exception all become the
						// connection-failure toast.
						if(resultString != null && !resultString.equals("null") && !resultString.equals("")){
							JSONObject json = new JSONObject(resultString);
							String status = json.getString("status");
							String result = json.getString("result");
							
							// Stored in a static field for every reply that parses, whichever
							// branch follows.
							Constants.tixianStatus = status;
							if ("0".equals(status)) {
								// Requests authorization with scope snsapi_userinfo and a fixed
								// state value. The WeChat SDK delivers the answer elsewhere, not
								// to this activity, which finishes right after sending.
								SendAuth.Req req = new SendAuth.Req();
			                    req.scope = "snsapi_userinfo";
			                    req.state = "wechat_sdk_demo_test";
			                    api.sendReq(req);
			                    
			                    TiXianTypeActivity.this.finish();
							}  else if("3".equals(status)) {
								// Started from the worker thread with this activity as context;
								// this screen stays open underneath.
								Intent intent = new Intent(TiXianTypeActivity.this, InputPasswordActivity.class);
								TiXianTypeActivity.this.startActivity(intent);
							} else {
								msgStr = result;
								sendMsg(1);
							}
						}else{
							msgStr = "网络连接失败";
							sendMsg(1);
						}							
					}catch(Exception e){
						msgStr = "网络连接失败";
						sendMsg(1);
					}
				}
			}.start();	
			break;
		default:
			break;
		}
	}
	
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// Only message 1 is handled: it shows the msgStr that the worker set before calling
			// sendMsg.
			switch (msg.what) {
			case 1:
				showShortMessage(msgStr);
				break;	
			}
		}
	};

	private void sendMsg(int what) {
		Message message = myHandler.obtainMessage();
		message.what = what;
		myHandler.sendMessage(message);
	}

}
