/*
 * Displays a received push notification. The title bar gets a back action, a WebView is set up,
 * and the title and description extras are shown in a header. If the customContentString extra is
 * JSON with a non-null "url" field, that page is loaded into the WebView. Both the title-bar back
 * area and the back key start MainActivity and finish this screen.
 */
package com.veldeza.zhejiang.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.ui.BaseActivity;

import org.json.JSONObject;

public class CustomActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_custom);

		// 将图标等控件的访问做通用处理
		TextView tv_activity_title = (TextView) this.findViewById(R.id.titleTextID);
		tv_activity_title.setText("通知");
		ImageView returnImageView = (ImageView) this.findViewById(R.id.titleBackImageID);
		returnImageView.setVisibility(ImageView.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) this.findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		// The activity is its own listener, and onClick picks the action by view id.
		mLeftLayout.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webiew_url_push);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.getSettings().setUseWideViewPort(false);
		// 读取设置
		WebSettings mWebSetting = mWebView.getSettings();
		if (mWebSetting != null) {
			mWebSetting.setJavaScriptEnabled(true);
			mWebSetting.setSupportZoom(true);
			mWebSetting.setBuiltInZoomControls(true);
			// LOAD_NO_CACHE makes the WebView fetch the page from the network instead of from its
			// cache.
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String description = intent.getStringExtra("description");

		String customContentString = intent.getStringExtra("customContentString");
		String url = "";
		// Any exception while parsing is swallowed, so url keeps its empty default and nothing is
		// loaded.
		try {
			JSONObject jsonObject = new JSONObject(customContentString);
			// isNull is true both for a missing key and for a JSON null, so neither case changes
			// url.
			if (!jsonObject.isNull("url")) {
			url = jsonObject.getString("url");
			}
		} catch (Exception e) {
		}
		textView = (TextView) findViewById(R.id.text_head);
		// The two strings are joined with no separator: "Sale" and "Today" show as "SaleToday".
		textView.setText(title + description);
		if (!"".equals(url)) {
			mWebView.loadUrl(url);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftLayoutID:
			// 返回主界面
			Intent mainIntent = new Intent(CustomActivity.this, MainActivity.class);
			// MainActivity is started first, and then finish removes this screen from the back
			// stack.
			startActivity(mainIntent);
			this.finish();
			break;
		default:
			break;
		}
	}

	// 返回主界面
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(CustomActivity.this, MainActivity.class);
		startActivity(intent);
		CustomActivity.this.finish();
	}
}
