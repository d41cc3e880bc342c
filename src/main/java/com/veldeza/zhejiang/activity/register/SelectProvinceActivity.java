/*
 * Collects a province, a password and its confirmation for the phone number passed in the
 * "phoneNumber" intent extra, and registers them with a POST to the member join endpoint. onCreate
 * wires the views. The TextChange watcher enables the confirm button only while all three fields
 * hold text. onClick maps the province name to a code and starts a worker thread for the request.
 * That thread stores its outcome in showMsg and posts a what code through sendMsg to myHandler on
 * the main thread, which dismisses the loading dialog and either shows showMsg or finishes the
 * activity.
 */
package com.veldeza.zhejiang.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.province.SearchMainViewActivity;
import com.veldeza.zhejiang.activity.province.SearchUtil;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.view.dialog.LoadingDialog;

import org.json.JSONObject;

import java.net.URLEncoder;

public class SelectProvinceActivity extends BaseActivity implements
		OnClickListener {

	private String phoneNumber;
	private LoadingDialog dialog;
	/**
	 * Text for the next toast. The worker thread writes it just before it posts what 1, so the
	 * handler shows the text for that outcome.
	 */
	private String showMsg = "";
	private String password;
	private String confirmPassword;
	/**
	 * Province code sent as "province". It is set only on confirm, and it keeps the previous
	 * press's value when the name matches no entry.
	 */
	private String provinceNo;

	private EditText passwordEt;
	private EditText confirmPasswordEt;
	private TextView selectProvinceEt;
	private Button confirmBtn;
	private Button selectProvinceBtn;
	private String provinceName;
	/**
	 * Holds only the province field. It is handed to SearchUtil.editArr when the search screen is
	 * opened.
	 */
	private TextView[] provinceTexts;

	/**
	 * Created while the activity is built on the main thread, so it handles messages there even
	 * when the worker thread sends them. what 1 shows showMsg and leaves the form open for another
	 * try; what 2 closes the screen. The dialog is dismissed for every code, including unknown
	 * ones.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				showShortMessage(showMsg);
				break;
			case 2:
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province);
		((TextView) findViewById(R.id.titleTextID)).setText("设置个人信息");
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Null when the extra is absent; the value is put into the request as "phone" unchanged.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		selectProvinceEt = (TextView) findViewById(R.id.select_province_et);
		selectProvinceBtn = (Button) findViewById(R.id.select_province_btn);
		selectProvinceBtn.setOnClickListener(this);
		confirmBtn = (Button) findViewById(R.id.confirmBtnID);
		confirmBtn.setOnClickListener(this);
		passwordEt = (EditText) findViewById(R.id.password_et);
		confirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);
		// The same watcher type is on all three fields, so a change in any one of them re-checks
		// all of them.
		selectProvinceEt.addTextChangedListener(new TextChange());
		passwordEt.addTextChangedListener(new TextChange());
		confirmPasswordEt.addTextChangedListener(new TextChange());
		provinceTexts = new TextView[] { selectProvinceEt };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtnID:
			provinceName = getTrimText(selectProvinceEt);
			password = getTrimText(passwordEt);
			confirmPassword = getTrimText(confirmPasswordEt);
			// Exact match on the trimmed name, for example "浙江" gives "33". A name not in this
			// list leaves provinceNo unchanged, which is null on the first press.
			if (provinceName.equals("北京")) {
				provinceNo = "11";
			} else if (provinceName.equals("天津")) {
				provinceNo = "12";
			} else if (provinceName.equals("河北")) {
				provinceNo = "13";
			} else if (provinceName.equals("山西")) {
				provinceNo = "14";
			} else if (provinceName.equals("内蒙古")) {
				provinceNo = "15";
			} else if (provinceName.equals("辽宁")) {
				provinceNo = "21";
			} else if (provinceName.equals("吉林")) {
				provinceNo = "22";
			} else if (provinceName.equals("黑龙江")) {
				provinceNo = "23";
			} else if (provinceName.equals("上海")) {
				provinceNo = "31";
			} else if (provinceName.equals("江苏")) {
				provinceNo = "32";
			} else if (provinceName.equals("浙江")) {
				provinceNo = "33";
			} else if (provinceName.equals("安徽")) {
				provinceNo = "34";
			} else if (provinceName.equals("福建")) {
				provinceNo = "35";
			} else if (provinceName.equals("江西")) {
				provinceNo = "36";
			} else if (provinceName.equals("山东")) {
				provinceNo = "37";
			} else if (provinceName.equals("河南")) {
				provinceNo = "41";
			} else if (provinceName.equals("湖北")) {
				provinceNo = "42";
			} else if (provinceName.equals("湖南")) {
				provinceNo = "43";
			} else if (provinceName.equals("广东")) {
				provinceNo = "44";
			} else if (provinceName.equals("广西")) {
				provinceNo = "45";
			} else if (provinceName.equals("海南")) {
				provinceNo = "46";
			} else if (provinceName.equals("重庆")) {
				provinceNo = "50";
			} else if (provinceName.equals("四川")) {
				provinceNo = "51";
			} else if (provinceName.equals("贵州")) {
				provinceNo = "52";
			} else if (provinceName.equals("云南")) {
				provinceNo = "53";
			} else if (provinceName.equals("西藏")) {
				provinceNo = "54";
			} else if (provinceName.equals("陕西")) {
				provinceNo = "61";
			} else if (provinceName.equals("甘肃")) {
				provinceNo = "62";
			} else if (provinceName.equals("青海")) {
				provinceNo = "63";
			} else if (provinceName.equals("宁夏")) {
				provinceNo = "64";
			} else if (provinceName.equals("新疆")) {
				provinceNo = "65";
			} else if (provinceName.equals("深圳")) {
				provinceNo = "83";
			}

			// The dialog is built once and reused on later presses. Back and outside touches can't
			// close it, so it stays up until myHandler runs.
			if (dialog == null) {
				dialog = new LoadingDialog(this,
						getString(R.string.scanResultProgressing));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();
			new Thread() {
				public void run() {
					Looper.prepare();
					try {
						// Reads the fields that onClick set on the main thread just before
						// starting this thread.
						JSONObject jsonMember = new JSONObject();
						jsonMember.put("password", password);
						jsonMember.put("repassword", confirmPassword);
						jsonMember.put("province", provinceNo);
						jsonMember.put("phone", phoneNumber);
						jsonMember.put("type", "0");
						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.lottery.example").append(
								"/licai/member.do?cmd=join");
						StringBuffer contentStringBuffer = new StringBuffer();
						// URL-encoded, so a "+", "&" or "%" in the password reaches the server as typed.
						contentStringBuffer.append("&jMember=").append(
								URLEncoder.encode(jsonMember.toString(), "UTF-8"));
						String resultString = HttpUtil.HttpPost(urlBuffer
								.toString(), contentStringBuffer.toString(),
								SelectProvinceActivity.this);
						// A null, empty or literal "null" body counts as failure with a fixed
						// message, before any JSON parsing.
						if (resultString == null || resultString.equals("null")
								|| resultString.equals("")) {
							showMsg = "注册失败";
							sendMsg(1);
							return;
						}
						// Both keys must exist: a missing "result" or "status" throws, and the
						// catch below reports the same failure as an empty body. Status "0" closes
						// the screen; any other status shows the server's result text.
						JSONObject jsonString = new JSONObject(resultString);
						String result = jsonString.getString("result");
						String status = jsonString.getString("status");
						if (status.equals("0")) {
							sendMsg(2);
						} else {
							showMsg = result;
							sendMsg(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showMsg = "注册失败";
						sendMsg(1);
					}
				}
			}.start();

			break;
		case R.id.select_province_btn:
			// Publishes the province field through a static before opening the search screen. Text
			// set on that field later fires TextChange and re-checks the confirm button.
			SearchUtil.editArr = provinceTexts;
			Intent intent = new Intent(SelectProvinceActivity.this,
					SearchMainViewActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Sends a bare message with only what set; the toast text travels separately in showMsg.
	 */
	public void sendMsg(int i) {

		Message m = new Message();
		m.what = i;
		myHandler.sendMessage(m);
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
		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			// Lengths are untrimmed, so a field of only spaces counts as filled here even though
			// onClick trims it. Example: province and password filled but confirmation empty makes
			// Sign5 false, so the button is disabled and greyed.
			boolean Sign3 = selectProvinceEt.getText().length() > 0 ? true
					: false;
			boolean Sign4 = passwordEt.getText().length() > 0 ? true : false;
			boolean Sign5 = confirmPasswordEt.getText().length() > 0 ? true
					: false;
			if (Sign3 & Sign4 & Sign5) {
				confirmBtn.setTextColor(Color.WHITE);
				confirmBtn.setEnabled(true);
			} else {
				confirmBtn.setTextColor(getResources().getColor(
						R.color.button_text));
				confirmBtn.setEnabled(false);
			}
		}

	}

}
