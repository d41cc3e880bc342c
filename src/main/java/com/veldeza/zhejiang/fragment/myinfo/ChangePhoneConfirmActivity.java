/*
 * Lets a signed-in member switch to a new phone number after an SMS check. The send-code button
 * starts a 60 second countdown, registers an inbox observer that copies a four-digit code into the
 * code field, and requests the code on a worker thread; the confirm button sends the new number
 * and code with the cached member ID and token. Worker threads put their text in showMsg and post
 * a message number to myHandler, which dismisses the loading dialog and shows the text on the main
 * thread. flag, set while the countdown runs, makes back ask before leaving.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePhoneConfirmActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private Button confirmBtn;
	private LoadingDialog dialog;
	private Button sendNumberBtn; // 发送短信按钮
	private Cursor cursor;
	private EditText codeEt;// 验证码
	private Smscontent content;
	private TimeCount mTiemTimeCount;
	/**
	 * True from a code request until the countdown finishes; while true, both the title back area
	 * and the back key show a confirmation dialog instead of finishing.
	 */
	boolean flag;
	private String phone;
	/**
	 * Written by worker threads just before sendMsg and read in handleMessage, so each message
	 * shows the text set right before it.
	 */
	private String showMsg = "";
	private String yanzhengCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_new_number);
		((TextView) findViewById(R.id.titleTextID)).setText(R.string.reset_phone);
		findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag) {
					MyAlertDialogUtil.allUseDialog(ChangePhoneConfirmActivity.this, "是否返回",
							"验证码短信可能略有延迟，确定取消并重新开始？", "继续等待", "重新开始");
				} else {
					finish();
				}
			}
		});
		phoneEdit = (EditText) findViewById(R.id.edit_new_phone);
		confirmBtn = (Button) findViewById(R.id.confirmBtnID);
		confirmBtn.setOnClickListener(this);
		codeEt = (EditText) findViewById(R.id.code_number_et);
		sendNumberBtn = (Button) findViewById(R.id.register_sendcode_btn);
		sendNumberBtn.setOnClickListener(this);
		// 60,000 ms in total, ticking every 1,000 ms, so the send button stays locked for about a
		// minute.
		mTiemTimeCount = new TimeCount(60000, 1000);
		phoneEdit.addTextChangedListener(new TextChange());
		codeEt.addTextChangedListener(new TextChange());
	}

	@Override
	public void onClick(View v) {
		// Both buttons read the trimmed number first; the check below only tests length 11 and a
		// leading "1", so "12345678901" passes and the 10-character "2345678901" fails.
		phone=getTrimText(phoneEdit);
		switch (v.getId()) {
		case R.id.confirmBtnID:
			yanzhengCode=getTrimText(codeEt);
			if (phone.length() == 11&&phone.startsWith("1")) {
				// The dialog is made once and reused; the user cannot cancel it, so it stays up
				// until handleMessage dismisses it.
				if (dialog == null) {
					dialog = new LoadingDialog(this, getString(R.string.scanResultProgressing));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
				}
				dialog.show();
				new Thread() {
					public void run() {
						Looper.prepare();
						try {
							StringBuffer urlBuffer = new StringBuffer();
							urlBuffer.append("https://www.lottery-app.example")
							.append("/licai/member.do?cmd=modPhoneNum")
							.append("&memberID=").append(mySharedPreferences.getMemberIDFromCache(ChangePhoneConfirmActivity.this))
							.append("&tocken=").append(mySharedPreferences.getTockenFromCache(ChangePhoneConfirmActivity.this))
							.append("&nNum=").append(phone)
							.append("&bNum=").append(yanzhengCode);
							
							
							String resultString = HttpUtil.HttpsGet(urlBuffer.toString(), ChangePhoneConfirmActivity.this);
							// A null, empty or literal "null" body counts as a network failure.
							if(resultString==null ||"null".equals(resultString)||resultString.isEmpty()){
								showMsg = "网络发生异常";
								sendMsg(1);
							}else{
								JSONObject jsonString = new JSONObject(resultString);
								String result = jsonString.getString("result");
								// Status "0" is success: the message goes out as type 2,
								// MainActivity is started,
								// LocationApplication.getInstance().exit() is called and this
								// screen finishes; any other status shows the result text as an
								// error.
								if (jsonString.getString("status").equals("0")) {
									showMsg= result;
									sendMsg(2);
									Intent intent = new Intent(ChangePhoneConfirmActivity.this, MainActivity.class);
									startActivity(intent);
									LocationApplication.getInstance().exit();
									finish();
								} else {
									showMsg= result;
									sendMsg(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showMsg = "手机号修改失败";
							sendMsg(1);
						}
					}
				}.start();
			} else {
				showShortMessage("手机号码格式不正确");
			}
			break;
		case R.id.register_sendcode_btn:
			Log.d("TAG", " sendSms! ");
			if (phone.length() == 11&&phone.startsWith("1")) {
				codeEt.setFocusable(true);
				codeEt.setFocusableInTouchMode(true);
				codeEt.requestFocus();
				// The inbox observer is registered before the request, so an SMS that arrives
				// fills codeEt through onChange. There is one, removed in onDestroy.
				if (content == null) {
					content = new Smscontent(new Handler());
					getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
				}
				new Thread() {
					public void run() {
						Looper.prepare();
						try {
							StringBuffer urlBuffer = new StringBuffer();
							urlBuffer.append("https://www.lottery-app.example").append("/licai/app.do?cmd=sendBatch").append("&phone=")
									.append(phone);
							String resultString = HttpUtil.HttpsGet(urlBuffer.toString(),ChangePhoneConfirmActivity.this);

							if (resultString == null) {
								showMsg = "获取验证码失败";
								sendMsg(1);
							} else {
								JSONObject jsonString = new JSONObject(resultString);
								String result = jsonString.getString("result");
								// Only status "1" is reported, with the server's result text; any
								// other status shows nothing, and the countdown runs either way
								// because it starts right after this thread is launched.
								if (jsonString.getString("status").equals("1")) {
									showMsg = result;
									sendMsg(1);
								}
							}
						} catch (Exception e) {
							showMsg = "获取验证码失败";
							sendMsg(1);
						}
					};
				}.start();
				mTiemTimeCount.start();
				flag = true;
			} else {
				showShortMessage("手机号码格式不正确");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns the last run of exactly four digits with no digit on either side, or "" when there
	 * is none: "code 1234 ref 5678" gives "5678", while "12345" gives "" because that run is
	 * longer than four.
	 */
	public static String getDynamicPassword(String str) {
		Pattern cuntinuousNumberPattern = Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = cuntinuousNumberPattern.matcher(str);
		String dynamiciPasssword = "";
		while (m.find()) {
			System.out.println(m.group());
			dynamiciPasssword = m.group();
		}
		return dynamiciPasssword;
	}

	// 短信回调
	class Smscontent extends ContentObserver {
		public Smscontent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Takes unread messages from one fixed sender, newest first by _id, so the first row
			// read below is the newest.
			cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" },
					"address=? and read=?", new String[] { "106900000000000", "0" }, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				cursor.moveToNext();
				int smsbodycolumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodycolumn);
				// The code field gets the four-digit run from the body, or "" when there is none;
				// setting the text also fires TextChange and so updates the confirm button.
				codeEt.setText(getDynamicPassword(smsBody));
			}
			// managedQuery ties the cursor to the activity's lifecycle; only below API 14 is it
			// closed here by hand.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(showMsg);
				break;
			// On success the new number is saved, the cached member ID, token, email, sex,
			// province and result are set to null, currentPhoneNumber is cleared and
			// phoneNumberHasChanged is set to true.
			case 2:
				showShortMessage(showMsg);
				mySharedPreferences.savePhoneNumberToCache(ChangePhoneConfirmActivity.this, phone);
				Constants.currentPhoneNumber=null;
				Constants.phoneNumberHasChanged=true;
				mySharedPreferences.saveResultToCache(ChangePhoneConfirmActivity.this, null);
				mySharedPreferences.saveEmailToCache(ChangePhoneConfirmActivity.this, null);
				mySharedPreferences.saveMemberIDToCache(ChangePhoneConfirmActivity.this, null);
				mySharedPreferences.saveProvinceNOToCache(ChangePhoneConfirmActivity.this, null);
				mySharedPreferences.saveSexToCache(ChangePhoneConfirmActivity.this, null);
				mySharedPreferences.saveTockenToCache(ChangePhoneConfirmActivity.this, null);
				break;
			default:
				break;
			}
		}
	};

	public void sendMsg(int i) {
		// what picks the case in handleMessage: 1 shows showMsg only, and 2 also rewrites the
		// cached account data.
		Message message = new Message();
		message.what = i;
		myHandler.sendMessage(message);
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			sendNumberBtn.setText("获取验证码");
			sendNumberBtn.setClickable(true);
			// When the minute is over the button gets its original label back and becomes
			// clickable again, and flag is cleared so back no longer asks.
			sendNumberBtn.setBackground(getResources().getDrawable(R.drawable.btn_register_new_pressed));
			flag = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			sendNumberBtn.setClickable(false);
			// Whole seconds left by integer division, e.g. 45,300 ms shows 45.
			sendNumberBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
			sendNumberBtn.setBackground(getResources().getDrawable(R.drawable.btn_register_new_nomal));
		}
	}

	// 监听输入框输入状态
	class TextChange implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence cs, int start, int before, int count) {
			boolean Sign1 = phoneEdit.getText().length() > 0;
			boolean Sign2 = codeEt.getText().length() > 0;
			// Confirm is enabled only while both the number and code fields hold text; an edit in
			// either field re-checks both.
			if (Sign1 & Sign2) {
				confirmBtn.setTextColor(Color.WHITE);
				confirmBtn.setEnabled(true);
			} else {
				confirmBtn.setTextColor(getResources().getColor(R.color.button_text));
				confirmBtn.setEnabled(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts; key repeats from a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (flag) {
				MyAlertDialogUtil.allUseDialog(ChangePhoneConfirmActivity.this, "是否返回", "验证码短信可能略有延迟，确定取消并重新开始？",
						"继续等待", "重新开始");
				return true;// the dialog decides whether to leave
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button once the activity is gone,
		// and the SMS observer is removed if one was registered.
		mTiemTimeCount.cancel();
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
	}

}
