/*
 * Lets the user log out after a confirmation step. The logout button opens a custom confirm
 * dialog. Confirming shows a loading dialog and starts a worker thread, which calls the logout
 * service with the cached member ID and token. When the status is "0", it clears the cached login
 * fields and the current phone number, then finishes the activity. The worker stores its message
 * in msgStr and then calls sendMsg(1). On the main thread, myHandler dismisses the loading dialog
 * and shows that text.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

import org.json.JSONObject;

/**
 * @category 注销界面
 *
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

	private Button logoutBtn;// 注销按钮
	private LoadingDialog dialog;
	/**
	 * Text for the result toast, written by the worker thread before sendMsg and read by
	 * myHandler.
	 */
	private String msgStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logout);
		initTitle();
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
		LocationApplication.getInstance().addActivity(this);
	}

	private void initTitle() {
		TextView mTextView = (TextView) findViewById(R.id.titleTextID);
		mTextView.setText(R.string.menu_logout);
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_btn:
			// 弹出退出登录确认对话框
			final AlertDialog mAlertDialog = new AlertDialog.Builder(LogoutActivity.this).create();
			dialog = new LoadingDialog(LogoutActivity.this, "正在退出");
			if(dialog==null){
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}

			if (mAlertDialog != null) {
				mAlertDialog.show();
				// The custom layout is set after show(), so the AlertDialog's own layout,
				// installed when it is first shown, does not replace it.
				Window alertDialogWindow = mAlertDialog.getWindow();
				if (alertDialogWindow != null) {
					alertDialogWindow.setContentView(R.layout.dialog_all_use);
					Display display = getWindowManager().getDefaultDisplay();
					int screenWidth = display.getWidth();
					// The dialog takes four fifths of the screen width; a 1080-pixel-wide display
					// gives 1080 * 4 / 5 = 864 pixels.
					alertDialogWindow.setLayout(screenWidth * 4 / 5, LayoutParams.WRAP_CONTENT);
					TextView tvTitle = (TextView) alertDialogWindow.findViewById(R.id.dialog_title_tv);
					tvTitle.setText("退出");
					TextView tvMsg = (TextView) alertDialogWindow.findViewById(R.id.dialog_msg_tv);
					tvMsg.setText("是否注销当前用户？");
					// The view with id confirmBtnID is labelled and wired as the cancel action,
					// and cancelBtnID as the confirm action.
					Button cancelBtn = (Button) alertDialogWindow.findViewById(R.id.confirmBtnID);
					cancelBtn.setText("取消");
					Button confirmBtn = (Button) alertDialogWindow.findViewById(R.id.cancelBtnID);
					confirmBtn.setText("确认");
					cancelBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mAlertDialog.dismiss();
						}
					});
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The loading dialog is shown before the request starts and stays up
							// until myHandler dismisses it.
							dialog.setCancelable(false);
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
							mAlertDialog.dismiss();
							new Thread() {
								@Override
								public void run() {
									Looper.prepare();
									try {
										StringBuffer urlBuffer = new StringBuffer();
										urlBuffer.append("https://service.example")
										.append("/licai/member.do?cmd=logout")
										.append("&memberID=").append(mySharedPreferences.getMemberIDFromCache(LogoutActivity.this))
										.append("&tocken=").append(mySharedPreferences.getTockenFromCache(LogoutActivity.this));

										String resultString = HttpUtil.HttpsGet(urlBuffer.toString(),LogoutActivity.this);
										// A null reply, the text "null" or an empty string counts
										// as a network failure and never reaches the JSON parser.
										if (null != resultString && !resultString.equals("null") && !resultString.equals("")) {
											JSONObject jsonString = new JSONObject(resultString);
											String result = jsonString.getString("result");
											String status = jsonString.getString("status");
											if (status.equals("0")) {
												// 保存注销状态，恢复初始化，将登录状态恢复成默认
												Constants.currentPhoneNumber = null;
												Constants.phoneNumberHasChanged = true;
												mySharedPreferences.saveResultToCache(LogoutActivity.this, null);
												mySharedPreferences.saveEmailToCache(LogoutActivity.this, null);
												mySharedPreferences.saveMemberIDToCache(LogoutActivity.this, null);
												mySharedPreferences.saveProvinceNOToCache(LogoutActivity.this, null);
												mySharedPreferences.saveSexToCache(LogoutActivity.this, null);
												mySharedPreferences.saveTockenToCache(LogoutActivity.this, null);
												finish();
												// Each path sets msgStr before sendMsg(1), so the
												// handler always reads the text meant for that
												// outcome.
												msgStr = "您已安全退出登录";
												sendMsg(1);
											} else {
												msgStr = result;
												sendMsg(1);
											}
										}else{
											msgStr = "网络发生异常";
											sendMsg(1);
										}
									} catch (Exception e) {
										e.printStackTrace();
										msgStr = "网络发生异常";
										sendMsg(1);
									}
								}
							}.start();
						}
					});
				}
			}
			break;
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message, before its what value is checked.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(msgStr);

				break;
			}
		}
	};

	/**
	 * Posts a bare message carrying only the code; the text to show travels separately in msgStr.
	 */
	public void sendMsg(int i) {
		Message message = new Message();
		message.what = i;
		myHandler.sendMessage(message);
	}
}
