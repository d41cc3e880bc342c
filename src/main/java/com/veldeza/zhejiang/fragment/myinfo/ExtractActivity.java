/*
 * Shows a web page in a WebView, taking its address from the Intent extra "urlButter". JavaScript
 * and zoom are turned on, caching is off, and a progress bar follows the load until it reaches
 * 100. Links the page opens load in the same WebView. An empty JS interface named contact is
 * attached only on API 17 and above.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.annotation.SuppressLint;
import android.os.Build;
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

public class ExtractActivity extends BaseActivity {
	private String urlBuffer;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract);
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.titleTextID)).setText("提现");
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setVisibility(View.VISIBLE);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initExtract();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initExtract() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBarID);
		// Read under the key "urlButter" as spelled; a caller that uses any other key gets null
		// here.
		urlBuffer = getIntent().getStringExtra("urlButter");
		mWebView = (WebView) findViewById(R.id.amount_extract_WebviewID);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings().setUseWideViewPort(false);
		WebSettings mWebSetting = mWebView.getSettings();
		if (mWebSetting != null) {
			mWebSetting.setJavaScriptEnabled(true);
			mWebSetting.setSupportZoom(true);
			mWebSetting.setBuiltInZoomControls(true);
			// LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		// 向页面提供名为 contact 的 JS 接口
		// Before 4.2 a page reaches every method of the bridge, getClass() too, through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On older versions no object is added, so the page finds no contact interface.
			mWebView.addJavascriptInterface(new Contact(), "contact");
		}
		mWebView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is visible below 100 and hidden at 100; setProgress runs in both cases.
				if (newProgress < 100) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
				mProgressBar.setProgress(newProgress);
			}
		});

		mWebView.loadUrl(urlBuffer);

	}

	/**
	 * It has no methods, and from API 17, where it is attached, only annotated methods are
	 * exposed, so pages can call nothing on it.
	 */
	private final class Contact {
	}

}
