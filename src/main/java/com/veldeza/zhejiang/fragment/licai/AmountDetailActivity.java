/*
 * Shows an account balance passed in the "amountText" extra above a WebView that loads the URL
 * from the "urlBuffer" extra. The WebView runs JavaScript, allows zoom, bypasses the cache and
 * keeps every link inside itself. A chrome client drives the progress bar from load progress. The
 * title-bar back area and the system back key both step back through the WebView history first and
 * close the activity only when there is no history left.
 */
package com.veldeza.zhejiang.fragment.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

public class AmountDetailActivity extends BaseActivity{

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView amountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount_detail);
		((TextView) findViewById(R.id.titleTextID)).setText("余额明细");

		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The null check guards a click arriving before mWebView is assigned later in
				// onCreate.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		
		amountText = (TextView) findViewById(R.id.amount_text);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBarID);
		mWebView = (WebView) findViewById(R.id.amount_detail_WebviewID);
		Intent intent = getIntent();
		String amount = intent.getStringExtra("amountText");//账户余额金额;
		String urlBuffer = intent.getStringExtra("urlBuffer");//连接
		
		amountText.setText(amount);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		// With the wide viewport off, the page is laid out at the view's own width.
		mWebView.getSettings().setUseWideViewPort(false);
		WebSettings mWebSetting = mWebView.getSettings();
		if (mWebSetting != null) {
			/**
			 * JavaScript打开
			 */
			mWebSetting.setJavaScriptEnabled(true);
			/**
			 * 启用WebView中的缩放功能
			 */
			mWebSetting.setSupportZoom(true);
			mWebSetting.setBuiltInZoomControls(true);
			/**
			 * 不使用缓存
			 */
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		/**
		 * 将网页内所有连接的打开事件拦截。
		 */
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Any value below 100 keeps the bar shown, e.g. 40 shows it at 40, and 100 hides
				// it once the page is done.
				if (newProgress < 100) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressBar.setProgress(newProgress);
			}

		});

		// Loading starts after both clients are installed so no progress or link event is missed.
		mWebView.loadUrl(urlBuffer);
	}

	/**
	 * 让WebView后退，无法后退时退出Activity
	 */
	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

}
