/*
 * Adds a delivery address made of name, phone and address fields plus a toggle sent as "type",
 * posted with the cached member ID and token to the new-address endpoint. init wires the views and
 * the TextChange watcher, which enables save only while all three fields hold text. onClick either
 * flips the toggle or starts a worker thread for the request. That thread stores the message in
 * msgStr and posts a what code through sendMsg to myHandler on the main thread, which either
 * re-enables save or closes the screen.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.HttpUtil;
import com.veldeza.zhejiang.util.mySharedPreferences;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class AdderssAddActivity extends BaseActivity implements OnClickListener {

	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText adderssEdit;
	private Button typeBtn;
	private Button saveBtn;
	/**
	 * Tracks the toggle. selecetType mirrors it as 1 or 0 and starts at 0, matching the off
	 * drawable that init sets.
	 */
	private boolean isType = false;// 默认否
	private int selecetType;
	/**
	 * The worker thread sets this before each sendMsg, so the handler shows the text for that
	 * outcome.
	 */
	private String msgStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adderss_add);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.titleTextID))
				.setText(R.string.add_receive_adderss);
		findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		leftLayout.setClickable(true);
		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameEdit = (EditText) findViewById(R.id.name_et);
		phoneEdit = (EditText) findViewById(R.id.receive_phonenumber_et);
		adderssEdit = (EditText) findViewById(R.id.adderss_et);
		typeBtn = (Button) findViewById(R.id.receive_adderss_btn);
		typeBtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dx_checkbox_off));
		typeBtn.setOnClickListener(this);
		saveBtn = (Button) findViewById(R.id.confirmBtnID);
		saveBtn.setOnClickListener(this);
		// One watcher type is on all three fields, so editing any one of them re-checks all of
		// them.
		nameEdit.addTextChangedListener(new TextChange());
		phoneEdit.addTextChangedListener(new TextChange());
		adderssEdit.addTextChangedListener(new TextChange());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_adderss_btn:
			// Each press flips the state: off to on sends type 1, on to off sends type 0.
			if (!isType) {
				isType = true;
				selecetType = 1;
				typeBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dx_checkbox_on));
			} else {
				isType = false;
				selecetType = 0;
				typeBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dx_checkbox_off));
			}
			break;
		case R.id.confirmBtnID:
			// One save at a time: the button is back only when the save fails.
			saveBtn.setEnabled(false);
			new Thread() {
				public void run() {
					Looper.prepare();
					try {
						// Name and address are URL-encoded twice, the phone once: the form body's
						// decode takes one pass off each. For "a b" the first pass gives "a+b" and
						// the second "a%2Bb", so two decodes restore the text; a phone "+86..."
						// reaches the server as typed.
						String name = URLEncoder.encode(URLEncoder.encode(
								getTrimText(nameEdit), "UTF-8"), "UTF-8");
						String phone = URLEncoder.encode(getTrimText(phoneEdit), "UTF-8");
						String address = URLEncoder.encode(URLEncoder.encode(
								getTrimText(adderssEdit), "UTF-8"), "UTF-8");

						// Name and address go in as already-encoded strings; the whole jInput is
						// later appended to the body as its JSON text.
						JSONObject json = new JSONObject();
						json.put("address", address);
						json.put("cellphone", phone);
						json.put("name", name);
						json.put("type", selecetType);

						JSONObject jInput = new JSONObject();
						jInput.put("memberID", mySharedPreferences
								.getMemberIDFromCache(AdderssAddActivity.this));
						jInput.put("address", json);

						StringBuffer urlBuffer = new StringBuffer();
						urlBuffer.append("https://www.lottery.example").append("/licai/order.do?cmd=newAddr");
						StringBuffer contentStringBuffer = new StringBuffer();
						// The body starts with "&", then jInput, then the cached token under the
						// key "tocken".
						contentStringBuffer
								.append("&jInput=")
								.append(jInput)
								.append("&tocken=")
								.append(mySharedPreferences
										.getTockenFromCache(AdderssAddActivity.this));

						String result = HttpUtil.HttpPost(urlBuffer.toString(),
								contentStringBuffer.toString(),
								AdderssAddActivity.this);

						// A null, empty or literal "null" body is reported as a network failure,
						// and the handler re-enables save.
						if (result == null || result.equals("null")
								|| result.equals("")) {
							msgStr = "网络连接失败";
							sendMsg(1);
							return;
						}
						// A missing "status" or "result" throws and lands in the catch, which
						// gives the same failure text.
						JSONObject resultJson = new JSONObject(result);
						String stasus = resultJson.getString("status");
						String resultStr = resultJson.getString("result");
						// Status "0" closes the screen and still shows the server's result text;
						// any other status shows it and keeps the form open.
						if ("0".equals(stasus)) {
							msgStr = resultStr;
							sendMsg(2);
						} else {
							msgStr = resultStr;
							sendMsg(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						msgStr = "网络连接失败";
						sendMsg(1);
					}
				}
			}.start();
			break;
		}
	}

	public void sendMsg(int i) {

		Message m = new Message();
		m.what = i;
		myHandler.sendMessage(m);
	}

	/**
	 * Created with the activity on the main thread, so its cases run there. what 1 re-enables save
	 * after a failure; what 2 calls finish first and then shows msgStr.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				showShortMessage(msgStr);
				saveBtn.setEnabled(true);
				break;
			case 2:
				finish();
				showShortMessage(msgStr);
				break;
			}
		}
	};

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
			// Lengths are untrimmed, so a field holding only spaces enables save even though
			// onClick trims it to empty.
			boolean Sign1 = nameEdit.getText().length() > 0 ? true : false;
			boolean Sign2 = phoneEdit.getText().length() > 0 ? true : false;
			boolean Sign3 = adderssEdit.getText().length() > 0 ? true : false;
			if (Sign1 & Sign2 & Sign3) {
				saveBtn.setTextColor(Color.WHITE);
				saveBtn.setEnabled(true);
			} else {
				saveBtn.setTextColor(getResources().getColor(
						R.color.button_text));
				saveBtn.setEnabled(false);
			}
		}

	}

}
