/*
 * Opens the URL passed in the launching intent in an in-app WebView with a progress bar over it.
 * onCreate sets up the title bar, whose left area closes the screen, then initCertification reads
 * the "urlBuffer" extra, turns on scripts and zoom without caching, attaches the two clients and
 * loads the page. Links the page opens stay in this same view, and the chrome client drives the
 * progress bar from the load progress.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class CertificationNameActivity extends BaseActivity {
	private String urlBuffer;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_name);
		
		findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.titleTextID)).setText(R.string.certification_name);
		
		LinearLayout mLeftLayout=(LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CertificationNameActivity.this.finish();
			}
		});
		
		initCertification();
	}

	private void initCertification() {
		mProgressBar=(ProgressBar) findViewById(R.id.progressBarID);
		Intent mIntent = getIntent();
		// Callers must put the address under the "urlBuffer" extra; it is loaded as given at the
		// end of this method.
		urlBuffer=mIntent.getStringExtra("urlBuffer");
		mWebView=(WebView) findViewById(R.id.certification_WebviewID);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.getSettings().setUseWideViewPort(false);
		
		WebSettings mWebSetting=mWebView.getSettings();
		
		/** 设置支持JS** */
		if (mWebSetting != null) {
			//支持JS
			mWebSetting.setJavaScriptEnabled(true);
			mWebSetting.setSupportZoom(true);
			mWebSetting.setBuiltInZoomControls(true);
			// LOAD_NO_CACHE fetches from the network on each load instead of reusing cached pages.
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		
		// Page scripts see this object under the name "contact"; Contact declares no methods.
		// Before 4.2 a page reaches every method of the bridge, getClass() too, through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Contact(), "contact");
		}
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded into this same WebView and true is returned, so navigation
				// never hands off to an outside browser.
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
				// Below 100 the bar is shown; at 100 the load is complete and GONE removes the bar
				// from layout, e.g. 40 shows the bar at 40 and 100 hides it.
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
	
	private final class Contact {
    }
}
