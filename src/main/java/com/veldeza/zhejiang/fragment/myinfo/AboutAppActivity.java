/*
 * Shows the static about screen from activity_about and turns the shared title bar into a back
 * control: the back arrow is made visible, the title is set to the about string, and a tap
 * anywhere on the left title area goes through onBackPressed.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

public class AboutAppActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		ImageView mImageView=(ImageView) findViewById(R.id.titleBackImageID);
		mImageView.setVisibility(View.VISIBLE);
		
		TextView mTextView=(TextView) findViewById(R.id.titleTextID);
		mTextView.setText(R.string.menu_about);
		LinearLayout mLeftLayout=(LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

}
