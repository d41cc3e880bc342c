/*
 * Changes the signed-in member's password. The confirm button is enabled only while all three
 * fields are non-empty. On click, the new password must be at least 6 characters and match the
 * confirmation. A background thread then posts the old and new passwords with the cached memberID
 * and token, and reports the outcome through a main-thread handler using the shared showMsg. A
 * separate button switches all three fields between masked and plain text.
 */
package com.veldeza.zhejiang.fragment.myinfo;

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
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 修改密码页面
 */
public class ResetPassWordActivity extends BaseActivity implements
		View.OnClickListener {

	/* UI widget */
	private EditText oldPasswordEt, newPasswordEt, confirmPasswordEt;
	/**
	 * Its enabled state is driven by TextChange; until a field changes, it keeps whatever state
	 * the layout gives it.
	 */
	private Button resetPasswordBtn;
	private ImageButton seeBtn;

	/* variables */
	private String oldPassword, newPassword, confirmPassword;

	/** 加载dialog */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		ImageView mBackImageView = (ImageView) findViewById(R.id.titleBackImageID);
		mBackImageView.setVisibility(View.VISIBLE);
		TextView titleTextView = (TextView) findViewById(R.id.titleTextID);
		titleTextView.setText(R.string.menu_password);

		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// edit widget
		oldPasswordEt = (EditText) findViewById(R.id.old_password_et);
		newPasswordEt = (EditText) findViewById(R.id.new_password_et);
		confirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);

		// button widget
		resetPasswordBtn = (Button) findViewById(R.id.confirmBtnID);
		resetPasswordBtn.setOnClickListener(this);
		
		
		// 显示密码
		seeBtn = (ImageButton) findViewById(R.id.seeBtn);
		seeBtn.setBackground(getResources().getDrawable(R.drawable.password_eye));
		seeBtn.setOnClickListener(this);

		// 文本监听器
		oldPasswordEt.addTextChangedListener(new TextChange());
		newPasswordEt.addTextChangedListener(new TextChange());
		confirmPasswordEt.addTextChangedListener(new TextChange());
	}

	/**
	 * Created on the main thread with a Callback. Every message dismisses the loading dialog, and
	 * message 1 toasts showMsg. Returning false lets the Handler's own handleMessage run as well.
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
			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		// 获取页面数据
		oldPassword = getTrimText(oldPasswordEt);
		newPassword = getTrimText(newPasswordEt);
		confirmPassword = getTrimText(confirmPasswordEt);
		switch (v.getId()) {
		case R.id.confirmBtnID: // 确认修改
			// 检查新密码是否一致，而且符合规定
			if (newPassword.length() < 6) {
				showShortMessage("密码不能少于6位");
				return;
			}
			if (!newPassword.equals(confirmPassword)) {
				showShortMessage("新密码和确认密码不一致，请重新输入");
				return;
			}

			if (dialog == null) {
				dialog = new LoadingDialog(ResetPassWordActivity.this,
						getString(R.string.scanResultProgressing));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();

			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					try {

						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.platform.example")
								.append("/licai/member.do?cmd=modPassword");
						StringBuffer contentStringBuffer = new StringBuffer();
						// Both passwords are URL-encoded as UTF-8 so characters such as & or + do
						// not break the form body; memberID and token are appended as cached.
						contentStringBuffer.append("&memberID=")
								.append(mySharedPreferences
										.getMemberIDFromCache(ResetPassWordActivity.this))
								.append("&tocken=")
								.append(mySharedPreferences
										.getTockenFromCache(ResetPassWordActivity.this))
								.append("&nPwd=").append(URLEncoder.encode(newPassword, "UTF-8"))
								.append("&oPwd=").append(URLEncoder.encode(oldPassword, "UTF-8"));

						String resultString = HttpUtil.HttpPost(urlBuffer
								.toString(), contentStringBuffer.toString(),ResetPassWordActivity.this);
						if (resultString != null && !resultString.equals("null")
								&& !resultString.equals("")) {

							JSONObject jsonString = new JSONObject(resultString);
							String result = jsonString.getString("result");
							// On status "0" the server's message is queued and the activity
							// finishes; the toast comes from the handler once the message is
							// delivered.
							if (jsonString.getString("status").equals("0")) {
								showMsg = result;
								sendMsg(1);
								finish();
							} else {
								showMsg = result;
								sendMsg(1);
							}
						} else {
							showMsg = "密码修改失败";
							sendMsg(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showMsg = "密码修改失败";
						sendMsg(1);
					}
				}
			}).start();
			break;
		case R.id.seeBtn: // 显示密码
			// isPassword true means the fields are currently masked. This branch reveals all three
			// fields together and swaps the icon to hide_eye; the else branch masks them again and
			// restores password_eye.
			if (isPassword) {
				// 显示密码
				seeBtn.setBackground(getResources().getDrawable(
						R.drawable.hide_eye));
				oldPasswordEt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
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
				oldPasswordEt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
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

	public void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}

	// 更改密码按钮状态监听器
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

			// The button becomes enabled only when old, new and confirmation fields all hold at
			// least one character. Each of the three fields shares this check, so typing in any
			// field re-evaluates all of them.
			boolean Sign3 = oldPasswordEt.getText().length() > 0;
			boolean Sign1 = newPasswordEt.getText().length() > 0;
			boolean Sign2 = confirmPasswordEt.getText().length() > 0;
			if (Sign3 & Sign1 & Sign2) {
				resetPasswordBtn.setTextColor(Color.WHITE);
				resetPasswordBtn.setEnabled(true);
			} else {
				resetPasswordBtn.setTextColor(getResources().getColor(
						R.color.button_text));
				resetPasswordBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Written by the request thread just before sendMsg(1) and read by the handler's toast.
	 */
	private String showMsg = "";
	private boolean isPassword = true; // 是否是密码显示
}
