/*
 * Shows the order confirmation screen: it loads its layout, sets the title and makes the title
 * bar's left area close the screen.
 */
package com.veldeza.zhejiang.activity.shoppingtrolley;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

/*
 * 确认订单界面
 */
public class FormConfirmActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_confirm);
		
		TextView titleTextView = (TextView) findViewById(R.id.titleTextID);
		titleTextView.setText(R.string.formconfirm);
		
		ImageView backImg = (ImageView) findViewById(R.id.titleBackImageID);
		backImg.setVisibility(View.VISIBLE);
		LinearLayout layout =(LinearLayout) findViewById(R.id.titleLeftLayoutID);
		// The left title area is made clickable and finishes this activity when tapped, which
		// makes it the back control.
		layout.setClickable(true);
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
