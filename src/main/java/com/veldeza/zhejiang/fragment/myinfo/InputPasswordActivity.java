/*
 * Shows a password field for a withdrawal and sends the withdrawal in two requests. Typing enables
 * the confirm button only while the field has text. Confirming shows a loading dialog and starts a
 * worker thread. That thread asks the getSignMD5 service to sign a JSON payload built from the
 * password, the member ID and the bonus IDs in TiXianActivity.isCheckList. The main-thread handler
 * stores the reply as key and starts MyAsyncTaskTixian. That task rebuilds the same payload and
 * calls withDraw with the cached token and that key. Success opens TixianInfoActivity with the
 * reply's fields; any other status shows the server's text.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText passwordEdit;
	private Button confirmBtn;
	/**
	 * Raw reply of the signature request, written on the worker thread and also sent to the
	 * handler in the message.
	 */
	private String result;
	private String password;
	/**
	 * Signature text from the first request, appended unchanged as the key parameter of the
	 * withDraw request.
	 */
	private String key;
	/**
	 * Reply of the withDraw request; being a field, it keeps its last value when a later request
	 * throws before assigning it.
	 */
	private String resultString;
	/**
	 * Withdrawal mode copied from Constants on each click, so both requests build their member
	 * object from the same value.
	 */
	private String tixianStatus;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_password);
		LocationApplication.getInstance().addActivity(this);

		passwordEdit = (EditText) findViewById(R.id.edit_password);

		confirmBtn = (Button) findViewById(R.id.btn_confirmID);
		confirmBtn.setOnClickListener(this);
		passwordEdit.addTextChangedListener(new TextChange());
	}

	class TextChange implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			// The current field text decides the state, so deleting the last character disables
			// the button again and no empty password can be confirmed.
			boolean Sign2 = passwordEdit.getText().length() > 0;
			if (Sign2) {
				confirmBtn.setTextColor(Color.WHITE);
				confirmBtn.setEnabled(true);
			} else {
				confirmBtn.setTextColor(getResources().getColor(R.color.button_text));
				confirmBtn.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirmID:
			tixianStatus = Constants.tixianStatus;
			initMD5();
			break;
		}

	}

	private void initMD5(){
		this.password = getTrimText(passwordEdit);
		//获取MD5签名
		if(dialog==null){
			// The loading dialog is created on the first click and reused on later clicks; making
			// it non-cancelable keeps it up until the withdrawal reply is handled.
			dialog = new LoadingDialog(InputPasswordActivity.this, getString(R.string.scanResultProgressing));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				// Prepares a Looper for this plain thread, which Android requires before anything
				// on it creates a Handler or Toast.
				Looper.prepare();
				try {
					JSONArray jsonList = new JSONArray();
					// Each checked item becomes {"bonusID": ...}; an empty list still sends
					// "bonus":[].
					for (int i = 0; i < TiXianActivity.isCheckList.size(); i++) {
						JSONObject bonusJson = new JSONObject();
						bonusJson.put("bonusID", TiXianActivity.isCheckList.get(i).getBonusID());
						jsonList.put(bonusJson);
					}
					JSONObject jsonStr = new JSONObject();

					// Mode "0" sends password, memberID and code, and mode "3" sends only password
					// and memberID; any other mode leaves member as {}. For example, mode "3"
					// gives {"member":{"password":...,"memberID":...},"bonus":[...]}.
					if("0".equals(tixianStatus)){
						jsonStr.put("password", password);
						jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(InputPasswordActivity.this));
						jsonStr.put("code", String.valueOf(Constants.code));
					}else if("3".equals(tixianStatus)){
						jsonStr.put("password", password);
						jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(InputPasswordActivity.this));
					}
					
					JSONObject initStr = new JSONObject();
					initStr.put("member", jsonStr);
					initStr.put("bonus", jsonList);
					StringBuffer urlBuffer = new StringBuffer();
					urlBuffer.append("https://service.example")
					.append("/licai/utils.do?cmd=getSignMD5")
					.append("&initStr=").append(URLEncoder.encode(initStr.toString(), "UTF-8"));
					result = HttpUtil.HttpGet(urlBuffer.toString(),InputPasswordActivity.this);
					// The reply is passed to the main thread as message 1, because the AsyncTask
					// below is created and executed from the handler.
					Message message = handler.obtainMessage();
					message.obj = result;
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
					showShortMessage("网络连接失败");
				}
			}
		}.start();
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				key = (String) msg.obj;
				MyAsyncTaskTixian myAsyncTaskTixian = new MyAsyncTaskTixian(InputPasswordActivity.this);
			    myAsyncTaskTixian.execute();
				break;
			}
		};
	};
	
	private class MyAsyncTaskTixian extends AsyncTask<String, Void, String> {

		private Context mContext = null;

		public MyAsyncTaskTixian(Context ctx) {
			this.mContext = ctx;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONArray jsonList = new JSONArray();
				// The payload is rebuilt from the same fields and checked list as in initMD5, so
				// it matches the signed one unless isCheckList changes in between.
				for (int i = 0; i < TiXianActivity.isCheckList.size(); i++) {
					JSONObject bonusJson = new JSONObject();
					bonusJson.put("bonusID", TiXianActivity.isCheckList.get(i).getBonusID());
					jsonList.put(bonusJson);
				}
				JSONObject jsonStr = new JSONObject();
				if("0".equals(tixianStatus)){
					jsonStr.put("password", password);
					jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(InputPasswordActivity.this));
					jsonStr.put("code", String.valueOf(Constants.code));
				}else if("3".equals(tixianStatus)){
					jsonStr.put("password", password);
					jsonStr.put("memberID", mySharedPreferences.getMemberIDFromCache(InputPasswordActivity.this));
				}
				JSONObject initStr = new JSONObject();
				initStr.put("member", jsonStr);
				initStr.put("bonus", jsonList);
				StringBuffer urlBuffer = new StringBuffer();
				urlBuffer.append("https://service.example")
				.append("/licai/account.do?cmd=withDraw")
				.append("&jInput=").append(URLEncoder.encode(initStr.toString(), "UTF-8"))
				.append("&tocken=").append(mySharedPreferences.getTockenFromCache(InputPasswordActivity.this))
				.append("&key=").append(key);
				// Any exception here is swallowed, and the current value of resultString is
				// returned to onPostExecute.
				resultString = HttpUtil.HttpGet(urlBuffer.toString(),mContext);
			} catch (Exception e) {
			}
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The reply has a status and a result field; result is itself a JSON string, and
				// on success its info field is a third nested JSON string.
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				String resultStr = json.getString("result");
				// The loading dialog is dismissed before either branch, so it closes on success
				// and on a server-reported failure alike.
				if(dialog!=null){
					dialog.dismiss();
				}
				if("0".equals(status)){
					JSONObject resultJson = new JSONObject(resultStr);
					String infoStr = resultJson.getString("info");
					String num = resultJson.getString("num");
					String licaiID = resultJson.getString("licaiID");
					String weixinID = resultJson.getString("weixinID");
					String createTime = resultJson.getString("createTime");
					String finishTime = resultJson.getString("finishTime");
					JSONObject infoJson = new JSONObject(infoStr);
					String title = infoJson.getString("title");
					String content = infoJson.getString("content");
					// Every value read above is passed as a string extra under the same key it had
					// in the reply.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("content", content);
					bundle.putString("num", num);
					bundle.putString("licaiID", licaiID);
					bundle.putString("weixinID", weixinID);
					bundle.putString("createTime", createTime);
					bundle.putString("finishTime", finishTime);
					intent.putExtras(bundle);
					intent.setClass(InputPasswordActivity.this, TixianInfoActivity.class);
					startActivity(intent);
				}else{
					// A non-zero status shows the result text itself as the message.
					Toast.makeText(InputPasswordActivity.this, resultStr, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A failed request leaves result null; it is reported like a reply that does not parse.
				e.printStackTrace();
				if(dialog!=null){
					dialog.dismiss();
				}
				Toast.makeText(InputPasswordActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
			}

		}

	}

}
