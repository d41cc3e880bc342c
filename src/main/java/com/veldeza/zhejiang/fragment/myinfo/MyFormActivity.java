/*
 * Shows the web page whose address arrives in the "urlBuffer" intent extra, in a WebView with
 * JavaScript and zoom enabled and caching off. Links open inside the same view, and Back walks the
 * page history before leaving. The isSuccess flag links the callbacks. onReceivedError clears it
 * and swaps in a reload layout, and onPageFinished keeps the page hidden while it is false. The
 * reload button and onResume set it back to true.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;

public class MyFormActivity extends BaseActivity {
	
	private ProgressBar mProgressBar;// 滚动条
	private WebView mWebView;
	private LinearLayout loadLayout;
	private Button loadBtn;
	/**
	 * Cleared by a load error and checked in onPageFinished, which still runs for a failed load.
	 */
	boolean isSuccess = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_form);
		
		TextView mTextView = (TextView) findViewById(R.id.titleTextID);
		mTextView.setText(R.string.myorderform);
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Intent intent = getIntent();
		// The address to open, read from the extra named "urlBuffer" and loaded after all clients
		// are set up.
		String urlBuffer = intent.getStringExtra("urlBuffer");
		
		loadLayout = (LinearLayout) findViewById(R.id.layout_reload);
		loadBtn = (Button) findViewById(R.id.btn_reload);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBarID);
		mWebView = (WebView) findViewById(R.id.form_WebviewID);
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.getSettings().setUseWideViewPort(false);
		WebSettings mWebSetting = mWebView.getSettings();
		if (mWebSetting != null) {
			mWebSetting.setJavaScriptEnabled(true);
			mWebSetting.setSupportZoom(true);
			mWebSetting.setBuiltInZoomControls(true);

			// 缓存
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		
		// Before 4.2 a page reaches every method of the bridge, getClass() too, through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The empty Contact object is registered as "contact" only on API 17 and above; older
			// devices get no bridge at all.
			mWebView.addJavascriptInterface(new Contact(),"contact");
		}
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The reload layout replaces the page; clearing isSuccess stops the onPageFinished
				// call that follows from showing the error page.
				loadLayout.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				isSuccess = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (isSuccess) {
					mWebView.setVisibility(View.VISIBLE);
				} else {
					mWebView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}

		});

		loadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断网络是否可用
				if (!Constants.CheckNetIsValid(MyFormActivity.this)) {
					Toast.makeText(MyFormActivity.this, "网络未连接，请检查网络！",
							Toast.LENGTH_SHORT).show();
				} else {
					mWebView.reload();
					// The flag is reset as the reload starts, so a load that completes without a
					// new error is shown again.
					isSuccess = true;
					loadLayout.setVisibility(View.GONE);
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is visible below 100 percent and hidden at 100; for example, progress 40
				// shows it at 40 and progress 100 hides it.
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

	@Override
	protected void onResume() {
		// Resetting the flag on resume lets the next finished load show the page unless a new
		// error arrives first.
		isSuccess = true;
		super.onResume();
	};
	
	@Override
	public void onBackPressed() {
		// Back first steps back through pages opened inside the WebView and closes the activity
		// only when there is no earlier page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Has no methods, so the "contact" object a page sees offers nothing to call.
	 */
	private final class Contact {
	}
}
