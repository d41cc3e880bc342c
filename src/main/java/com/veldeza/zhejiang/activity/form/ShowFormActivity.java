/*
 * Displays an order result whose five strings come from the launching intent's extras, then sends
 * the user home. The confirm button and the back key both start MainActivity, call exit() on the
 * application object this activity registered with, and finish.
 */
package com.veldeza.zhejiang.activity.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.LocationApplication;

public class ShowFormActivity extends BaseActivity implements View.OnClickListener{
	private Button confirmBtn;
	private TextView resultMsgText;
	private TextView dateText;
	private TextView numberText;
	private TextView totalAmountText;
	private TextView payText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_form);
		LocationApplication.getInstance().addActivity(this);
		TextView titleTextView = (TextView)findViewById(R.id.titleTextID);
		titleTextView.setText(R.string.form_msg);
		init();
	}
	
	private void init() {
		// The launching intent must carry extras, because getExtras returns null when there are
		// none.
		Bundle bundle = getIntent().getExtras();
		String resultMsg = bundle.getString("resultMsg");
		String resultPrice = bundle.getString("resultPrice");
		String resultPayType = bundle.getString("resultPayType");
		String orderID = bundle.getString("orderID");
		String dateOrder = bundle.getString("dateOrder");
		resultMsgText = (TextView)findViewById(R.id.result_msg_text);
		dateText = (TextView)findViewById(R.id.form_date_text);
		numberText = (TextView)findViewById(R.id.form_number_text);
		totalAmountText = (TextView)findViewById(R.id.total_amount_text);
		payText = (TextView)findViewById(R.id.pay_way_text);
		// Values are shown exactly as the caller supplied them, with no formatting.
		resultMsgText.setText(resultMsg);
		dateText.setText(dateOrder);
		numberText.setText(orderID);
		totalAmountText.setText(resultPrice);
		payText.setText(resultPayType);
		confirmBtn = (Button)findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
	}

	/**
	 * Only confirmBtn is given this listener, so every call is a confirm tap.
	 */
	public void onClick(View v) {
		// 回到主页
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		LocationApplication.getInstance().exit();
		finish();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same home path as the confirm button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 回到主页
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			LocationApplication.getInstance().exit();
			finish();
		}
		
		// After the redirect the back event is still passed to super.
		return super.onKeyDown(keyCode, event);
	}
	
}
