/*
 * Lets the user pick a payment method and a delivery mode, then returns both choices to the caller
 * as int extras through setResult. The activity is the single click listener for all five buttons;
 * onClick stores the choice in payWay or peisongWay and repaints backgrounds to mark it. Both
 * fields start at -1 and confirm sends whatever they hold, so a caller can receive -1 when nothing
 * was tapped.
 */
package com.veldeza.zhejiang.activity.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

public class PaymentFormActivity extends BaseActivity implements View.OnClickListener{

	private Button moneyPayBtn;
	private Button zhifubaoPayBtn;
	private Button weixinPayBtn;
	private Button zhandianBtn;
	private Button confirmBtn;
	// 1、微信，2，支付宝，0账户余额支付
	private int payWay = -1;
	// 0, 站点配送
	private int peisongWay = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_form);
		TextView titleTextView = (TextView)findViewById(R.id.titleTextID);
		titleTextView.setText(R.string.payment);
		ImageView backImage = (ImageView)findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout backLayout = (LinearLayout)findViewById(R.id.titleLeftLayoutID);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}
	
	private void init() {
		moneyPayBtn = (Button)findViewById(R.id.btn_money_pay);
		zhifubaoPayBtn = (Button)findViewById(R.id.btn_zhifubao_pay);
		weixinPayBtn = (Button)findViewById(R.id.btn_weixin_pay);
		// 目前仅有站点配送
		zhandianBtn = (Button)findViewById(R.id.zhandian_peisong);
		confirmBtn = (Button)findViewById(R.id.confirm_btn_pay);
		// 所有选项初始为未选中状态
		moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		// 目前只有站点配送
		zhandianBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
		moneyPayBtn.setOnClickListener(this);
		zhifubaoPayBtn.setOnClickListener(this);
		weixinPayBtn.setOnClickListener(this);
		zhandianBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.confirm_btn_pay:{
			// 1、微信，2，支付宝，0账户余额支付
			// 0, 站点配送
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("payWay", payWay);
			bundle.putInt("peisongWay", peisongWay);
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		}
		case R.id.btn_money_pay:{
			// 钱包余额支付
			payWay = 0;
			moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			break;
		}
		case R.id.btn_zhifubao_pay:{
			// 支付宝支付
			payWay = 2;
			moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			break;
		}
		case R.id.btn_weixin_pay:{
			payWay = 1;
			moneyPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			zhifubaoPayBtn.setBackgroundResource(R.drawable.payment_way_bg_normal);
			weixinPayBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			break;
		}
		case R.id.zhandian_peisong:{
			// Delivery can only be switched on: a second tap keeps 0 and nothing resets the
			// pressed background.
			peisongWay = 0;
			zhandianBtn.setBackgroundResource(R.drawable.payment_way_bg_pressed);
			break;
		}
		}
	}
}
