/*
 * Shows a web page, taken from the "url" intent extra, in a WebView under a title bar whose left
 * area closes the screen and whose cart shortcut is hidden. The WebViewClient, the reload button
 * and onResume share the isSuccess flag. A load error clears it and swaps the WebView for a reload
 * layout, onPageFinished reads it to decide whether the WebView is shown, and reloading or
 * resuming sets it back. A WebChromeClient drives the progress bar from load progress, and every
 * client is attached in init before the first loadUrl.
 */
package com.veldeza.zhejiang.activity.form;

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
import com.veldeza.zhejiang.activity.shoppingtrolley.ShoppingCarActivity;
import com.veldeza.zhejiang.ui.BaseActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.LocationApplication;
import com.veldeza.zhejiang.util.mySharedPreferences;

public class NextTicketActivity extends BaseActivity {
	private WebView mWebView;
	private String urlBuffer;
	private ProgressBar mProgressBar;
	private LinearLayout loadLayout;
	private Button loadBtn;
	/**
	 * Starts true so the first load shows the WebView; only onReceivedError sets it false.
	 */
	boolean isSuccess = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next_ticket);
		// Registers with the same application object whose exit() ShowFormActivity calls.
		LocationApplication.getInstance().addActivity(this);
		
		init();
	}
	
	private void init() {
		ImageView backImage = (ImageView)findViewById(R.id.titleBackImageID);
		backImage.setVisibility(View.VISIBLE);
		LinearLayout leftLayout = (LinearLayout)findViewById(R.id.titleLeftLayoutID);
		leftLayout.setVisibility(View.VISIBLE);
		TextView titleText = (TextView)findViewById(R.id.titleTextID);
		titleText.setText(R.string.app_title);
		ImageView rightImage = (ImageView)findViewById(R.id.right_image);
		rightImage.setVisibility(View.GONE);
		rightImage.setImageDrawable(getResources().getDrawable(R.drawable.cart));
		LinearLayout rightLayout = (LinearLayout)findViewById(R.id.titleRightsLayoutID);
		// 跳转到购物车页面
		rightLayout.setVisibility(View.GONE);
		rightLayout.setClickable(true);
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A token that is missing, empty or the literal "null" counts as logged out, so a
				// toast replaces navigation; the equals tests cannot throw before the null test,
				// since String.equals(null) returns false.
				if("".equals(mySharedPreferences.getTockenFromCache(NextTicketActivity.this)) 
						|| "null".equals(mySharedPreferences.getTockenFromCache(NextTicketActivity.this)) 
						|| mySharedPreferences.getTockenFromCache(NextTicketActivity.this) == null) {
					Toast.makeText(NextTicketActivity.this, R.string.first_login, Toast.LENGTH_SHORT).show();
				} else{
					Intent intent=new Intent(NextTicketActivity.this,ShoppingCarActivity.class);
					startActivity(intent);
				}
			}
		});
		
		loadLayout = (LinearLayout)findViewById(R.id.layout_reload);
		loadBtn = (Button)findViewById(R.id.btn_reload);
		mProgressBar=(ProgressBar) findViewById(R.id.progressBarID);
		// Null when the extra is absent; it is loaded only at the end of init.
		urlBuffer = getIntent().getStringExtra("url");
		mWebView=(WebView) findViewById(R.id.recordWebviewID);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		//不识别版面信息
		mWebView.getSettings().setUseWideViewPort(false);
		WebSettings mWebSetting = mWebView.getSettings(); 
		if(mWebSetting != null)
		{
			// 支持JavaScript
			mWebSetting.setJavaScriptEnabled(true); 
			// 支持网页内单独进行缩放， "双击"缩放界面
			mWebSetting.setSupportZoom(true); 
			// 支持网页缩放控制
			mWebSetting.setBuiltInZoomControls(true); 
			// With no cache, every load and reload fetches from the network.
			mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		
		// Before 4.2 a page reaches every method of the bridge, getClass() too, through reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Contact declares no methods, so the page finds nothing callable on "contact".
			mWebView.addJavascriptInterface(new Contact(), "contact");
		}
		
		mWebView.setWebViewClient(new WebViewClient() {
            //设置webview不用系统的默认浏览器打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading in this same view and returning true keeps followed links inside the
				// WebView.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Clearing the flag stops onPageFinished, which still runs for the failed load,
				// from showing the WebView again.
				loadLayout.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				isSuccess = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if(isSuccess) {
					mWebView.setVisibility(View.VISIBLE);
				} else{
					mWebView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
        }        
        );

		loadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a network the reload is skipped and only a toast appears.
				if(!Constants.CheckNetIsValid(NextTicketActivity.this)) {
					Toast.makeText(NextTicketActivity.this, "网络未连接，请检查网络！", Toast.LENGTH_SHORT).show();
				} else {
					mWebView.reload();
					// The new load's callbacks run later on this same UI thread, so onPageFinished
					// sees true unless that load fails too.
					isSuccess = true;
					loadLayout.setVisibility(View.GONE);
				}
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			 public void onProgressChanged(WebView view, int newProgress) {   
					// The bar stays visible while progress is below 100 (at 40 it shows 40);
					// reaching 100 hides it.
					if(newProgress<100){
						mProgressBar.setVisibility(View.VISIBLE);
					}
					else
					{
						mProgressBar.setVisibility(View.GONE);
					}  
		            mProgressBar.setProgress(newProgress);        
		        }   
		});
		
		// Both clients are already attached, so the first page also gets error and progress
		// handling.
		mWebView.loadUrl(urlBuffer);
		
		leftLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	private final class Contact {
		
	}
	
	protected void onResume(){
		super.onResume();
		// Resuming resets the flag, so the next finished page shows the WebView even if the last
		// load failed.
		isSuccess = true;
	}
}
