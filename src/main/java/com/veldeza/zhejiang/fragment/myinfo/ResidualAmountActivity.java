/*
 * Shows the balance passed in by the caller and loads a page from a URL the caller also supplies
 * into a WebView, with a retry layout, a progress bar and back-key page history. The isSuccess
 * flag ties the WebView callbacks together: a load error clears it and hides the WebView,
 * onPageFinished shows the WebView only while the flag is still set, and the reload button and
 * onResume set it again. The title bar's right text opens TiXianActivity once the cached pay
 * settings parse.
 */
package com.veldeza.zhejiang.fragment.myinfo;

import android.content.Intent;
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
import com.veldeza.zhejiang.util.mySharedPreferences;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额详情
 */
public class ResidualAmountActivity extends BaseActivity {
	private TextView amountText;
	private String residualAmount;
	private Button loadBtn;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private LinearLayout loadLayout;

	/**
	 * Only onReceivedError sets this to false, and onPageFinished reads it, so when a load fails
	 * and both callbacks fire, the WebView stays hidden.
	 */
	boolean isSuccess = true;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_residual_amount);
		
		Intent intent = getIntent();
		// Both extras come from the launching intent; the amount is shown exactly as given, with
		// no formatting.
		residualAmount = intent.getStringExtra("residualAmount");
		String urlBuffer = intent.getStringExtra("urlBuffer");
		
		amountText = (TextView) findViewById(R.id.amount_text);
		amountText.setText(residualAmount);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		
		ImageView backImage = (ImageView) findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		
		TextView titleText = (TextView) findViewById(R.id.titleTextID);
		titleText.setText("我的余额");
		
		LinearLayout mLeftLayout = (LinearLayout) findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView rightText = (TextView) findViewById(R.id.right_text);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("提现");
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Navigation happens only if the cached string parses as JSON and has all three
				// keys unionPay, aliPay and wxPay; bad JSON or a missing key throws JSONException,
				// which is printed, and the screen stays as it is. The three values are read and
				// then discarded.
				String initPay = mySharedPreferences.getinitPayFromCache(ResidualAmountActivity.this);
				try {
					JSONObject jsonString = new JSONObject(initPay);
					jsonString.getString("unionPay");
					jsonString.getString("aliPay");
					jsonString.getString("wxPay");
					
					Intent intent = new Intent(ResidualAmountActivity.this, TiXianActivity.class);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}
		});
		
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.titleRightsLayoutID);
		rightLayout.setVisibility(View.VISIBLE);
		
		loadLayout = (LinearLayout) findViewById(R.id.layout_reload);
		loadBtn = (Button) findViewById(R.id.btn_reload);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBarID);//加载进度
		mWebView = (WebView) findViewById(R.id.amount_residual_WebviewID);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.getSettings().setUseWideViewPort(false);
		// LOAD_NO_CACHE sends every load and reload to the network rather than to the WebView
		// cache.
		WebSettings mWebSetting = mWebView.getSettings();
		if(mWebSetting != null) {
			mWebSetting.setJavaScriptEnabled(true);//设置支持javascript脚本
			mWebSetting.setSupportZoom(true);
			mWebSetting.setBuiltInZoomControls(true);
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each clicked link in this same WebView instead of handing it to another
				// app, so every page joins the history that onBackPressed walks.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Swaps the WebView out for the retry layout and records the failure, so the
				// onPageFinished that follows keeps the WebView hidden.
				loadLayout.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				isSuccess = false;
			}
			//加载结束的时候再加载出webview
			@Override
			public void onPageFinished(WebView view, String url) {
				if(isSuccess) {
					mWebView.setVisibility(View.VISIBLE);
				}else {
					mWebView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
			
		});
		
		loadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads only when the network check passes; otherwise a toast appears and the
				// retry layout stays visible.
				boolean isValid = Constants.CheckNetIsValid(ResidualAmountActivity.this);
				if(!isValid) {
					Toast.makeText(ResidualAmountActivity.this, "网络未连接，请检查网络！", Toast.LENGTH_SHORT).show();
				} else {
					mWebView.reload();
					// The flag is set after reload() returns, but the callbacks for the new load
					// arrive on the UI thread after this handler ends, so onPageFinished already
					// sees true.
					isSuccess = true;
					loadLayout.setVisibility(View.GONE);
				}
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is visible below 100 and hidden at 100. For example, 40 shows the bar
				// filled to 40, and 100 hides it.
				if(newProgress < 100) {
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
		super.onResume();
		// Resets the flag each time the screen returns, so the next finished load can show the
		// WebView again. It neither reloads the page nor hides the retry layout.
		isSuccess = true;
	}

	//当按返回键时，显示当前的网页的父网页;没有父网页时，按默认方式返回
	@Override
	public void onBackPressed() {
	   // Back walks the WebView history first; the activity closes only when there is no previous
	   // page.
	   if(mWebView.canGoBack())
		   mWebView.goBack();
	   else
		   super.onBackPressed();
	}
}
