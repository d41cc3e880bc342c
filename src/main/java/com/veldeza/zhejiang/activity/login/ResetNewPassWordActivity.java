/*
 * Second step of a password reset: it shows the phone number passed in the "resetPhone" extra,
 * asks the server to text a code to it, and checks the code the user types before opening
 * ResetPasswordConfirmActivity. Each network call runs on its own thread, stores any text in
 * showMsg and posts a what-code to myHandler. myHandler then dismisses the loading dialog and
 * either shows the text (1) or moves on (2). Sending a code starts a 60-second lock on the send
 * button and sets flag, so leaving asks first. It also registers an inbox observer that fills the
 * code field from the newest matching unread SMS; onDestroy cancels both.
 */
package com.veldeza.zhejiang.activity.login;

import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ResetNewPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button confirmBtn;
	private Button codeBtn;
	private TextView phoneEdit;
	private EditText codeEdit;
	/**
	 * Read once from the intent; used in both request URLs, checked before sending, and forwarded
	 * to the next screen.
	 */
	private String resetPhone;
	private String yanzhengCode;
	/**
	 * Written by a worker thread just before sendMsg(1) and read by myHandler when it shows the
	 * message.
	 */
	private String showMsg = "";
	private LoadingDialog dialog;
	private Smscontent content;
	private Cursor cursor;
	/**
	 * Built once in onCreate and restarted on every successful send click.
	 */
	private TimeCount mTiemTimeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_number);
		TextView tv = (TextView) findViewById(R.id.titleTextID);
		tv.setText(R.string.reset_new_password);
		ImageView im = (ImageView) findViewById(R.id.titleBackImageID);
		im.setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag is true from a send click until the countdown ends, so during that window
				// back asks instead of closing.
				if(flag){
					MyAlertDialogUtil.allUseDialog(ResetNewPassWordActivity.this, "是否返回", "验证码短信可能略有延迟，确定取消并重新开始？", "继续等待", "重新开始");
				}else{
					finish();
				}
				
			}
		});

		phoneEdit = (TextView) findViewById(R.id.phoneNumberEditID);
		resetPhone = this.getIntent().getStringExtra("resetPhone");
		phoneEdit.setText(resetPhone);
		codeEdit = (EditText) findViewById(R.id.code_number_et);
		codeEdit.setFocusable(true);
		codeEdit.setFocusableInTouchMode(true);
		codeEdit.requestFocus();
		
		codeBtn = (Button) findViewById(R.id.register_sendcode_btn);
		confirmBtn = (Button) findViewById(R.id.confirmBtnID);
		codeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// 60000 ms total with a 1000 ms tick, so the button label counts down roughly from 60 to
		// 1.
		mTiemTimeCount = new TimeCount(60000, 1000);// 60秒，间隔一秒
		codeEdit.addTextChangedListener(new TextChange());

	}

	/**
	 * The confirm button's enabled state follows only the code field: any character enables it,
	 * and clearing the field disables it.
	 */
	class TextChange implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			boolean Sign3 = codeEdit.getText().length() > 0;
			if (Sign3) {
				confirmBtn.setTextColor(Color.WHITE);
				confirmBtn.setEnabled(true);
			} else {
				confirmBtn.setTextColor(getResources().getColor(
						R.color.button_text));
				confirmBtn.setEnabled(false);
			}

		}

	}

	/*
	 * 计算倒计时类
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			codeBtn.setText("获取验证码");
			codeBtn.setClickable(true);
			codeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_register_new_pressed));
			flag = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			codeBtn.setClickable(false);
			// Integer division of the remaining time, e.g. 45300 ms shows "45秒后重新发送".
			codeBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
			codeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_register_new_nomal));

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtnID:
			// The trimmed code is captured here, before the thread starts.
			yanzhengCode = getTrimText(codeEdit);		
			// The dialog is created once and reused; it cannot be cancelled, so it stays up until
			// myHandler dismisses it.
			if (dialog == null) {
				dialog = new LoadingDialog(ResetNewPassWordActivity.this,
						getString(R.string.scanResultProgressing));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();
			new Thread() {
				public void run() {
					Looper.prepare();
					try {
						StringBuffer urlBuffer = new StringBuffer();
						// Only the code is URL-encoded; the phone is appended as received.
						urlBuffer.append("https://www.app-server.example").append("/licai/app.do?cmd=validBatch").append("&phone=").append(resetPhone)
								.append("&bNum=").append(URLEncoder.encode(yanzhengCode, "UTF-8"));

						String resultString = HttpUtil
								.HttpsGet(urlBuffer.toString(), ResetNewPassWordActivity.this);

						// A null, empty or literal "null" response is reported as a network error.
						if (resultString != null
								&& !resultString.equals("null")
								&& !resultString.equals("")) {
							JSONObject jsonString = new JSONObject(resultString);
							String result = jsonString.getString("result");
							String status = jsonString.getString("status");

							// 0表示成功，其他为异常信息
							if (status.equals("0")) {
								sendMsg(2);
							} else {
								showMsg = result;
								sendMsg(1);
							}
						} else {
							showMsg = "网络发生异常";
							sendMsg(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showMsg = "验证码验证失败";
						sendMsg(1);
					}

				}
			}.start();

			break;
		case R.id.register_sendcode_btn:
			// An empty number is rejected; otherwise it must be 11 characters starting with "1".
			if ("".equals(resetPhone)) {
				showShortMessage("请登录时输入号码");
			}

			else if (resetPhone.length() != 11 || (!resetPhone.startsWith("1"))) {
				showShortMessage("手机号码格式不正确");
			} else {
				if (content == null) {// one inbox observer, removed in onDestroy
				content=new Smscontent(new Handler());
				 ResetNewPassWordActivity.this.getContentResolver().registerContentObserver(
				  Uri.parse("content://sms/"), true, content); 
				}
				
				new Thread() {
					public void run() {
						Looper.prepare();
						try {
							StringBuffer urlBuffer = new StringBuffer();
							urlBuffer.append("https://www.app-server.example").append("/licai/app.do?cmd=sendBatch").append("&phone=").append(resetPhone);

							String resultString = HttpUtil.HttpsGet(urlBuffer
									.toString(), ResetNewPassWordActivity.this);
							// Only a null response and status "1" produce a message; any other
							// status sends nothing.
							if (resultString == null) {
								showMsg = "网络发生异常";
								sendMsg(1);
							} else {
								JSONObject jsonString = new JSONObject(
										resultString);
								String result = jsonString.getString("result");
								String status = jsonString.getString("status");
								if (status.equals("1")) {
									showMsg = result;
									sendMsg(1);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
							showMsg = "网络发生异常";
							sendMsg(1);
						}
					}
				}.start();
				// The countdown and flag start right away, without waiting for the send result, so
				// resending stays locked for 60 seconds even if the request fails.
				mTiemTimeCount.start();
				flag = true;
			}
			break;
		}
	}


	// 监听短信收件箱，自动填入验证码
	class Smscontent extends ContentObserver {    
		 public Smscontent(Handler handler) {    
		  super(handler); 
		 }     
		  
		 @Override
		 public void onChange(boolean selfChange) {     
		  super.onChange(selfChange);    
		  Uri inboxUri = Uri.parse("content://sms/inbox");     
		  // Unread inbox messages from one fixed sender address, newest first by _id.
		  cursor = managedQuery(inboxUri,    
		    new String[] { "_id", "address", "read", "body" }, "address=?"    
		      + " and read=?",    
		    new String[] { "106900000000000", "0" }, "_id desc");    
		  if (cursor != null && cursor.getCount() > 0) {     
		   ContentValues values = new ContentValues();    
		   values.put("read", 1);    
		   // Moving from before the first row lands on the newest matching message.
		   cursor.moveToNext();    
		    
		      
		   int smsbodycolumn = cursor.getColumnIndex("body");    
		     
		   String smsBody = cursor.getString(smsbodycolumn); 
		  // Setting the text fires TextChange, so a found code also enables the confirm button; if
		  // there is no 4-digit group, the field is cleared.
		  codeEdit.setText(getDynamicPassword(smsBody)); 
		  
		  
		   
		  }      
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && cursor != null) {
					cursor.close();
				}
		 }     
		  		
		}   



	// 取短信中最后一个独立的4位数字
	public static String getDynamicPassword(String str) {
				Pattern cuntinuousNumberPattern = Pattern
						.compile("(?<![0-9])([0-9]{4})(?![0-9])");
				Matcher m = cuntinuousNumberPattern.matcher(str);
				String dynamiciPasssword = "";
				while (m.find()) {
					System.out.println(m.group());
					dynamiciPasssword = m.group();
				}
				return dynamiciPasssword;
			}
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops onTick/onFinish from touching the button after the screen is gone.
		mTiemTimeCount.cancel();
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(flag){
				MyAlertDialogUtil.allUseDialog(ResetNewPassWordActivity.this, "是否返回", "验证码短信可能略有延迟，确定取消并重新开始？", "继续等待", "重新开始");
				return true;// the dialog decides whether to leave
			}else{
				// After finish() the code still falls through to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs on the main thread. Every message dismisses the dialog first; on 2 it finishes this
	 * screen and opens the confirm screen with the same phone.
	 */
	Handler myHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(showMsg);
				break;
			case 2:
				Intent intent = new Intent(ResetNewPassWordActivity.this,
						ResetPasswordConfirmActivity.class);
				intent.putExtra("resetPhone", resetPhone);
				finish();
				startActivity(intent);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * The only route from the worker threads back to the UI; what must be 1 (show showMsg) or 2
	 * (success).
	 */
	public void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}

	/**
	 * Set when a code is sent and cleared when the countdown ends.
	 */
	boolean flag;
}
