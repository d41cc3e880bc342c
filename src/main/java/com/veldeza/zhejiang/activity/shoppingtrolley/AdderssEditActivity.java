/*
 * Shows a form for one receiving address, pre-filled from the launching intent's name, phone,
 * address, id and type extras, and saves it to the server. A checkbox-styled button toggles the
 * type between 1 and 0 and mirrors the choice into checkEdit. Tapping save shows a blocking
 * loading dialog and posts the form from a new worker thread. The worker stores its text in msgStr
 * and sends code 1 (show the text) or 2 (close and show it) to myHandler, which dismisses the
 * dialog on the main thread.
 */
package com.veldeza.zhejiang.activity.shoppingtrolley;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 添加或修改地址
 */
public class AdderssEditActivity extends BaseActivity implements View.OnClickListener{
	private Button typeBtn,saveBtn;
	private EditText nameEdit,phoneEdit,adderssEdit,checkEdit;
	/**
	 * Kept in step with selecetType: true exactly when selecetType is 1, and onClick flips both
	 * together.
	 */
	private boolean isType = false;	
	private int selecetType;
	private int id;//地址ID
	private LoadingDialog dialog;
	/**
	 * Written by the worker thread just before sendMsg and read by myHandler when the message
	 * arrives.
	 */
	private String msgStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adderss_add);
		init();
	}
	private void init(){
		TextView titleText = (TextView) findViewById(R.id.titleTextID);
		titleText.setText(R.string.add_receive_adderss);
		
		ImageView backImg = (ImageView) findViewById(R.id.titleBackImageID);
		backImg.setVisibility(View.VISIBLE);
		LinearLayout layout =(LinearLayout) findViewById(R.id.titleLeftLayoutID);
		layout.setClickable(true);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		nameEdit = (EditText) findViewById(R.id.name_et);
		phoneEdit = (EditText) findViewById(R.id.receive_phonenumber_et);
		adderssEdit = (EditText) findViewById(R.id.adderss_et);
		checkEdit = (EditText) findViewById(R.id.check_edit);
		
		typeBtn = (Button) findViewById(R.id.receive_adderss_btn);
		typeBtn.setOnClickListener(this);
		
		saveBtn = (Button) findViewById(R.id.confirmBtnID);
		saveBtn.setOnClickListener(this);
		
		nameEdit.setText(getIntent().getStringExtra("name"));
		phoneEdit.setText(getIntent().getStringExtra("phone"));
		adderssEdit.setText(getIntent().getStringExtra("address"));
		id = getIntent().getIntExtra("id", -1);
		selecetType = getIntent().getIntExtra("type", 0);
		// toggle state follows the type passed in
		isType = selecetType == 1;
		
		// Example: a type extra of 1 draws the checked image; any other value, including the
		// default 0, draws it unchecked.
		if (selecetType == 1) {
			typeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dx_checkbox_on));
		}else {
			typeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dx_checkbox_off));
		}
		
		// These listeners are attached after the pre-fill above, so those setText calls do not
		// re-run the check; the save button changes only on later edits.
		nameEdit.addTextChangedListener(new TextChange()); 
		phoneEdit.addTextChangedListener(new TextChange()); 
		adderssEdit.addTextChangedListener(new TextChange()); 
		checkEdit.addTextChangedListener(new TextChange()); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_adderss_btn:
			// From type 0 a tap sets type 1 and writes "1" into checkEdit; the next tap sets 0 and
			// "0". Each setText fires TextChange.
			if (!isType) {
				isType = true;
				selecetType = 1;
				checkEdit.setText("1");
				typeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dx_checkbox_on));
			}else {
				isType = false;
				selecetType = 0;
				checkEdit.setText("0");
				typeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.dx_checkbox_off));
			}
			break;
		case R.id.confirmBtnID:
			// Created once and reused on later saves; it ignores back and outside taps, so only
			// myHandler's dismiss closes it.
			if (dialog == null) {
				dialog = new LoadingDialog(this, getString(R.string.scanResultProgressing));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();
			new Thread(){

				@Override
				public void run() {
					// Gives this worker thread a Looper, which Android requires for any Handler
					// created on it.
					Looper.prepare();
					try {
						// The name and address are URL-encoded twice as UTF-8, the trimmed phone
						// number once, as the form body's decode takes one pass off each. For
						// example, a space becomes "+" and then "%2B".
						String name = URLEncoder.encode(URLEncoder.encode(getTrimText(nameEdit), "UTF-8"), "UTF-8");
						String number = URLEncoder.encode(getTrimText(phoneEdit), "UTF-8");
						String adderss = URLEncoder.encode(URLEncoder.encode(getTrimText(adderssEdit), "UTF-8"), "UTF-8");
						
						// A missing id extra is sent here as -1, and type is the current toggle
						// value rather than the one passed in.
						JSONObject addJson = new JSONObject();
						addJson.put("id", id);
						addJson.put("address", adderss);
						addJson.put("cellphone", number);
						addJson.put("name", name);
						addJson.put("type", selecetType);
						
						JSONObject json = new JSONObject();
						json.put("memberID", mySharedPreferences.getMemberIDFromCache(AdderssEditActivity.this));
						json.put("address", addJson);
						
						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.lottery-shop.example").append("/licai/order.do?cmd=modifyAddr");
						StringBuffer contentStringBuffer = new StringBuffer();
						// Body has the form "&jInput=<json>&tocken=<token>", with the JSON text
						// appended as toString produces it.
						contentStringBuffer.append("&jInput=").append(json)
						.append("&tocken=").append(mySharedPreferences.getTockenFromCache(AdderssEditActivity.this));
						
						String result = HttpUtil.HttpPost(urlBuffer.toString(), contentStringBuffer.toString(), AdderssEditActivity.this);

						// Null, the literal "null" or an empty reply counts as a network failure;
						// a reply without "status" or "result" throws and reaches the catch, which
						// shows the same text.
						if(result!=null&&!result.equals("null")&&!result.equals("")){
							JSONObject jsonStr = new JSONObject(result);		
							String stasus = jsonStr.getString("status");
							String resultStr = jsonStr.getString("result");
							// Only status "0" counts as success and sends code 2, which closes
							// this screen; any other status shows the server's result text through
							// code 1.
							if ("0".equals(stasus)) {
								msgStr = resultStr;
								sendMsg(2);
							}else {
								msgStr = resultStr;
								sendMsg(1);
							}
						}else {
							msgStr = "网络连接失败";
							sendMsg(1);
						}
					}catch (Exception e) {
						e.printStackTrace();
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
	/**
	 * Built in a field initializer on the main thread, so the no-argument Handler binds to the
	 * main Looper and handleMessage runs on the UI thread.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(msgStr);
				break;
			case 2:
				finish();
				showShortMessage(msgStr);
				break;
			}
		};
	};
	/**
	 * The Message carries only the code; its text travels separately in msgStr.
	 */
	public void sendMsg(int what){
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}
	
	class TextChange implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Sign4 never changes the outcome: the second clause already needs name, phone and
			// address, so save is enabled exactly when those three are non-empty.
			boolean Sign1 = nameEdit.getText().length() > 0;
			boolean Sign2 = phoneEdit.getText().length() > 0;
			boolean Sign3 = adderssEdit.getText().length() > 0;
			boolean Sign4 = checkEdit.getText().length() > 0;	
			if (Sign1 &Sign2 &Sign3 &Sign4 || Sign1 &Sign2 &Sign3) {
				saveBtn.setTextColor(Color.WHITE);
				saveBtn.setEnabled(true);
			} else {
				saveBtn.setTextColor(getResources().getColor(R.color.button_text));
				saveBtn.setEnabled(false);
			}

		}
		
	}
	
	
}
