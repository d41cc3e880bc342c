/*
 * Last step of a password reset: it takes a new password and its confirmation, checks them
 * locally, then sends both with the phone from the "resetPhone" extra on a background thread. The
 * thread passes its outcome through showMsg and what-code 1 (show the text) or 2 (show the text,
 * call LocationApplication's exit, finish) to myHandler. The eye button switches both fields
 * between masked and plain text.
 */
package com.veldeza.zhejiang.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ResetPasswordConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Re-read from the intent on every click, including eye-button clicks.
	 */
	private String phone;
	private LoadingDialog dialog;
	private EditText newPasswordEt;
	private Button confirmBtnID;
	private EditText confirmPasswordEt;
	private String newPassword;
	private String confirmPassword;
	private String showMsg = "";
	private ImageButton seeBtn;
	/**
	 * True while both fields are masked; each eye-button click flips it along with the icon.
	 */
	private boolean isPassword = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password_confirm);
		ImageView titleBackImageView = (ImageView) findViewById(R.id.titleBackImageID);
		titleBackImageView.setVisibility(View.VISIBLE);
		TextView tv = (TextView) findViewById(R.id.titleTextID);
		tv.setText(R.string.reset_new_password);

		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		newPasswordEt = (EditText) findViewById(R.id.new_password_et);
		confirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);
		confirmBtnID = (Button) findViewById(R.id.confirmBtnID);
		confirmBtnID.setOnClickListener(this);
		seeBtn = (ImageButton) findViewById(R.id.seeBtn);
		seeBtn.setBackground(getResources().getDrawable(
				R.drawable.password_eye));
		seeBtn.setOnClickListener(this);		
		// Each watcher instance checks both fields, so editing either one updates the button.
		newPasswordEt.addTextChangedListener(new TextChange());
		confirmPasswordEt.addTextChangedListener(new TextChange());
	}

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
			
			boolean Sign1 = newPasswordEt.getText().length() > 0;
			boolean Sign2 = confirmPasswordEt.getText().length() > 0;
			// The button is enabled only when both fields are non-empty; their contents are
			// compared only on click.
			if ((Sign1 & Sign2)) {
				confirmBtnID.setTextColor(Color.WHITE);
				confirmBtnID.setEnabled(true);
			} else {
				confirmBtnID.setTextColor(getResources().getColor(
						R.color.button_text));
				confirmBtnID.setEnabled(false);
			}
		}
	}

	public void onClick(View v) {
		phone=getIntent().getStringExtra("resetPhone");
		// Both values are trimmed, so surrounding spaces count toward neither the length check nor
		// the match.
		newPassword = getTrimText(newPasswordEt);
		confirmPassword = getTrimText(confirmPasswordEt);
		switch (v.getId()) {
		case R.id.confirmBtnID:
			// Length is checked first, so "12345" gets the length message even if the confirmation
			// differs.
			if (newPassword.length() < 6) {
				this.showShortMessage("密码不能少于6位");
				} else if (!newPassword.equals(confirmPassword)) {
				this.showShortMessage("新密码和确认密码不一致，请重新输入");
			
			} else {
				if (dialog == null) {
					dialog = new LoadingDialog(
							ResetPasswordConfirmActivity.this,
							getString(R.string.scanResultProgressing));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
				}
				dialog.show();
				new Thread(new Runnable() {

					public void run() {
						Looper.prepare();
						try {
							StringBuffer urlBuffer = new StringBuffer();
							// Both passwords are URL-encoded; the phone is appended as read from
							// the intent.
							urlBuffer.append("https://www.app-server.example").append("/licai/member.do?cmd=reset")
									.append("&phone=").append(phone)
									.append("&nPwd=").append(URLEncoder.encode(newPassword, "UTF-8"))
									.append("&rPwd=").append(URLEncoder.encode(confirmPassword, "UTF-8"));
							String resultString = HttpUtil.HttpsGet(
									urlBuffer.toString(),
									ResetPasswordConfirmActivity.this);
							// A null, literal "null" or empty response counts as a failed change.
							if (resultString == null
									|| resultString.equals("null")
									|| resultString.equals("")) {
								showMsg = "密码修改失败";
								sendMsg(1);
							} else {
								JSONObject jsonString = new JSONObject(
										resultString);
								String result = jsonString.getString("result");
								String status = jsonString.getString("status");
								// Status "0" is success; the server's result text is shown in both
								// branches.
								if (status.equals("0")) {
									showMsg =result;
									sendMsg(2);
								} else {
									showMsg = result;
									sendMsg(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							showMsg = "密码修改失败";
							sendMsg(1);
						}
					}
				}).start();
			}

			break;
		case R.id.seeBtn:
			// Switches both fields together, so they always share one visibility state.
			if (isPassword) {
				
				seeBtn.setBackground(getResources().getDrawable(
						R.drawable.hide_eye));
				// 设置EditText文本为可见的
				newPasswordEt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				confirmPasswordEt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				isPassword = false;
			} else {
				seeBtn.setBackground(getResources().getDrawable(
						R.drawable.password_eye));
				// 设置EditText文本为隐藏的
				newPasswordEt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				confirmPasswordEt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				isPassword = true;
			}
			break;
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the dialog for every message, on success or failure alike.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(showMsg);
				break;
			case 2:
				showShortMessage(showMsg);
				// After the success message, LocationApplication's exit runs and then this screen
				// finishes.
				LocationApplication.getInstance().exit();
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts only a what-code; the text to show travels separately in showMsg.
	 */
	public void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}
}
