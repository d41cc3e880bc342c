/*
 * Verifies a phone number by SMS code in two server round trips. Tapping the send button checks
 * the number, starts a background request for a code, registers an SMS observer and starts a
 * 60-second countdown that locks the button. The observer later copies a four-digit code from an
 * unread message into the input. Tapping confirm sends the number and the typed code on another
 * thread. Both threads report back only through showMsg plus sendMsg, and myHandler, on the main
 * thread, dismisses the loading dialog and either shows the text or moves on to
 * ChangePhoneConfirmActivity.
 */
package com.veldeza.zhejiang.fragment.myinfo;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.MyAlertDialogUtil;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 变更手机号：短信验证码验证
 */
public class ChangePhoneNextActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the result of the latest SMS query and is replaced each time the observer fires.
	 */
	private Cursor cursor;
	/**
	 * Created on the first send tap only, so repeated taps don't stack observers; it stays
	 * registered until onDestroy.
	 */
	private Smscontent content;
	private TextView phoneEdit;
	private EditText codeEdit;
	private Button codeBtn;
	private Button confirmBtn;

	private String phoneNumber, yanzhengCode;
	private LoadingDialog dialog;
	private TimeCount mTiemTimeCount;
	/**
	 * Worker threads write this just before sendMsg(1) and the handler reads it, so a later
	 * failure overwrites an earlier one that hasn't been shown yet.
	 */
	private String showMsg = "";// 显示文字
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_number);
		((TextView) findViewById(R.id.titleTextID))
				.setText(R.string.reset_phone);
		findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// flag is true from the send tap until the countdown ends, so leaving while a code
				// may still arrive goes through a dialog instead of closing at once.
				if(flag){
					MyAlertDialogUtil.allUseDialog(ChangePhoneNextActivity.this,"是否返回", "验证码短信可能略有延迟，确定取消并重新开始？","继续等待","重新开始");
				}else{
					finish();
				}
			}
		});
		phoneEdit = (TextView) findViewById(R.id.phoneNumberEditID);
		codeEdit = (EditText) findViewById(R.id.code_number_et);
		codeEdit.setFocusable(true);
		codeEdit.setFocusableInTouchMode(true);
		codeEdit.requestFocus();
		codeBtn = (Button) findViewById(R.id.register_sendcode_btn);
		confirmBtn = (Button) findViewById(R.id.confirmBtnID);

		// The number comes from the starting Intent and is shown in a TextView, so the send tap
		// validates this passed value and not typed input.
		phoneNumber = getIntent().getStringExtra("phone");
		phoneEdit.setText(phoneNumber);

		codeBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// 60000 ms in total with 1000 ms ticks gives the button labels counting down from 59 to 0
		// seconds.
		mTiemTimeCount = new TimeCount(60000, 1000);
		// Whether confirm is enabled depends only on the code field being non-empty.
		codeEdit.addTextChangedListener(new TextChange());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtnID:// 确认按钮
			// No local check on the code here; any non-empty text is sent and judged by the
			// server.
			yanzhengCode = getTrimText(codeEdit);
			
				if (dialog == null) {
					dialog = new LoadingDialog(ChangePhoneNextActivity.this,
							getString(R.string.scanResultProgressing));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
				}
				// One dialog is reused across taps and is dismissed in myHandler for every
				// message, success or failure.
				dialog.show();
				new Thread() {
					public void run() {
						Looper.prepare();
						try {
							StringBuffer urlBuffer = new StringBuffer();
							urlBuffer
									.append("https://www.lottery-service.example")
									.append("/licai/app.do?cmd=validBatch")
									.append("&phone=").append(phoneNumber)
									.append("&bNum=").append(yanzhengCode);
							String resultString = HttpUtil
									.HttpsGet(urlBuffer.toString(),
											ChangePhoneNextActivity.this);
							// Here the literal text "null" and an empty body also count as a
							// network failure, while the send request checks only for null.
							if (resultString == null
									|| resultString.equals("null")
									|| resultString.equals("")) {
								showMsg = "网络发生异常";
								sendMsg(1);
								return;
							} else {
								JSONObject jsonString = new JSONObject(
										resultString);
								String result = jsonString.getString("result");
								// Status "0" leads to the next screen via message 2; any other
								// status shows the server's result text. A missing key throws
								// JSONException, which the catch below turns into the generic
								// failure text.
								if (jsonString.getString("status").equals("0")) {
									sendMsg(2);
								} else {
									showMsg = result;
									sendMsg(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showMsg = "验证码验证失败";
							sendMsg(1);
						}
					}

				}.start();
			
			break;
		case R.id.register_sendcode_btn:// 发送验证码
			// The number is re-read from the view on every send tap.
			phoneNumber = getTrimText(phoneEdit);
			if ("".equals(phoneNumber)) {
				showShortMessage("请输入手机号码");
				return;
			}
			// Only the length and the first character are checked: "13800000000" passes (11
			// characters, starts with 1), while a 10-character value fails.
			if ((phoneNumber.length() != 11)
					|| (!phoneNumber.startsWith("1"))) {
				showShortMessage("手机号码格式不正确");
				return;
			}
			// 注册短信变化监听 (one observer, removed in onDestroy)
			if (content == null) {
				content = new Smscontent(new Handler());
				this.getContentResolver().registerContentObserver(
						Uri.parse("content://sms/"), true, content);
			}

			new Thread() {
				public void run() {
					Looper.prepare();
					try {
						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer
								.append("https://www.lottery-service.example")
								.append("/licai/app.do?cmd=sendBatch")
								.append("&phone=").append(phoneNumber);
						String resultString = HttpUtil.HttpsGet(
								urlBuffer.toString(),
								ChangePhoneNextActivity.this);
						if (resultString == null) {
							showMsg = "网络发生异常";
							sendMsg(1);
							return;
						} else {
							JSONObject jsonString = new JSONObject(resultString);
							String result = jsonString.getString("result");
							// Only status "1" is reported to the user; any other status gets no
							// message.
							if (jsonString.getString("status").equals("1")) {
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
			// 开始计时
			mTiemTimeCount.start();
			// Set as soon as the thread starts, without waiting for its result, so the back
			// confirmation applies even if sending fails.
			flag = true;
			break;
		default:
			break;
		}
	}

	/* 获取短信验证码 */
	public static String getDynamicPassword(String str) {
		// The lookarounds require exactly four digits that are not part of a longer number: in
		// "code 1234, ref 567890" only "1234" matches.
		Pattern continuousNumberPattern = Pattern
				.compile("(?<![0-9])([0-9]{4})(?![0-9])");
		Matcher m = continuousNumberPattern.matcher(str);
		String dynamiciPasssword = "";
		// With several matches the loop keeps the last one; with none it returns "", which clears
		// the code field when the observer applies it.
		while (m.find()) {
			System.out.println(m.group());
			dynamiciPasssword = m.group();
		}
		return dynamiciPasssword;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops onTick and onFinish from touching the buttons after the activity is gone.
		mTiemTimeCount.cancel();
		// Null when no send tap happened, because only that tap registers the observer.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
	}

	/**
	 * 文本框输入变化监听
	 */
	class TextChange implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Confirm is enabled and turns white for any non-empty code, and is greyed out and
			// disabled when the field is empty.
			boolean hasCode = codeEdit.getText().length() > 0;

			if (hasCode) {
				confirmBtn.setTextColor(Color.WHITE);
				confirmBtn.setEnabled(true);
			} else {
				confirmBtn.setTextColor(getResources().getColor(
						R.color.button_text));
				confirmBtn.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/* 验证码 */
	class Smscontent extends ContentObserver {

		public Smscontent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Asks for unread inbox messages from one fixed sender address, newest first by _id.
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					"address=? and read=?", new String[] {
							"106900000000000", "0" }, "_id desc");

			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", 1);
				// From the before-first position this lands on the first row, which "_id desc"
				// makes the newest message.
				cursor.moveToNext();
				int smsbodycolumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodycolumn);
				codeEdit.setText(getDynamicPassword(smsBody));
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
		}

	}

	/*
	 * 定义一个倒计时的内部类
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the send button and clears flag, so back closes the screen directly again.
			codeBtn.setText("获取验证码");
			codeBtn.setClickable(true);
			codeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_register_new_pressed));
			flag=false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			codeBtn.setClickable(false);
			// For example, 59500 ms remaining shows "59秒后重新发送" because integer division drops the
			// fraction.
			codeBtn.setText(millisUntilFinished / 1000 + "秒后重新发送");
			codeBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_register_new_nomal));
		}
	}
	/**
	 * Shared by the title-bar listener, onKeyDown and TimeCount, all of which run on the main
	 * thread.
	 */
	boolean flag;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first event of a held back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(flag){
				MyAlertDialogUtil.allUseDialog(ChangePhoneNextActivity.this,"是否返回", "验证码短信可能略有延迟，确定取消并重新开始？","继续等待","重新开始");
				return true;// the dialog decides whether to leave
			}else{
				// After finish, control falls through to super.onKeyDown, which also receives the
				// back key.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Built during field initialisation on the main thread, so its callbacks run there and can
	 * touch views.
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
				Intent intent = new Intent(ChangePhoneNextActivity.this,
						ChangePhoneConfirmActivity.class);
				// The activity finishes before the confirm screen is started; the new screen still
				// launches.
				finish();
				startActivity(intent);
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	public void sendMsg(int what){
		// A new Message goes to myHandler each time, so the worker thread never touches views
		// itself.
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}
}
