/*
 * Shows the outcome of a withdrawal from seven string extras. Both the "完成" title button and the
 * back key call exit on LocationApplication and then finish this screen.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.LocationApplication;

public class TixianInfoActivity extends BaseActivity implements View.OnClickListener{

	private TextView successText, lookText, numText, licaiIDText, weixinIDText,
			createTimeText, finishTimeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_info);
		
		TextView titleText = (TextView) findViewById(R.id.titleTextID);
		titleText.setText("余额提现");
		
		TextView right_text = (TextView) findViewById(R.id.right_text);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("完成");
		right_text.setOnClickListener(this);
		
		// Each value is read by key from the extras; a missing key gives null, which TextView
		// displays as empty text.
		Bundle myBundle = getIntent().getExtras();	
		String title = myBundle.getString("title");
		String content = myBundle.getString("content");
		String num = myBundle.getString("num");
		String licaiID = myBundle.getString("licaiID");
		String weixinID = myBundle.getString("weixinID");
		String createTime = myBundle.getString("createTime");
		String finishTime = myBundle.getString("finishTime");
		
		successText = (TextView) findViewById(R.id.text_successID);
		lookText = (TextView) findViewById(R.id.please_lookID);
		numText = (TextView) findViewById(R.id.text_numID);
		licaiIDText = (TextView) findViewById(R.id.text_licaiID);
		weixinIDText = (TextView) findViewById(R.id.text_weixinID);
		createTimeText = (TextView) findViewById(R.id.text_createtimeID);
		finishTimeText = (TextView) findViewById(R.id.text_finishtimeID);
		
		successText.setText(title);
		lookText.setText(content);
		numText.setText(num);
		licaiIDText.setText(licaiID);
		weixinIDText.setText(weixinID);
		createTimeText.setText(createTime);
		finishTimeText.setText(finishTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			// Calls exit on the shared application instance that TiXianActivity and
			// TiXianTypeActivity registered with, then finishes this activity, which did not
			// register itself.
			LocationApplication.getInstance().exit();
			finish();
			break;

		default:
			break;
		}
		 
	}
	
	/**
	 * 手机上的返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back takes the same exit path, and the key event is still passed to super afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			LocationApplication.getInstance().exit();
			finish();
		}
		return super.onKeyDown(keyCode, event);		
	}
}
