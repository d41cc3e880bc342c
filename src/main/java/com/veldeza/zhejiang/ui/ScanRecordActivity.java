/*
 * Shows a web page of records for the current phone number. Links followed in the page open inside
 * the same WebView, and a progress bar tracks loading. The back key steps back through the
 * WebView's history before leaving the screen. The phone number comes from
 * Constants.currentPhoneNumber, which MobileInfoUtil.InitPhoneNumberInfo fills.
 */
package com.veldeza.zhejiang.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.util.Constants;

public class ScanRecordActivity extends BaseActivity {
	
	private WebView mScanRecordWebView;
	private ProgressBar mProgressBar;
	private static final String TAG = ScanRecordActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_record);
		
		((TextView)findViewById(R.id.titleTextID)).setText(R.string.title_record);
		findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
		LinearLayout mLeftLayout = (LinearLayout)findViewById(R.id.titleLeftLayoutID);
		mLeftLayout.setClickable(true);
		mLeftLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The title-bar back area finishes at once, unlike the back key, which first walks
				// the page history.
				finish();
			}
		});
		
		
		mProgressBar = (ProgressBar)findViewById(R.id.progressBarID);
		
		mScanRecordWebView = (WebView)findViewById(R.id.recordWebviewID);
		// 读取设置  
        WebSettings mWebSetting = mScanRecordWebView.getSettings();
        if (mWebSetting!=null )
        {
        	mWebSetting.setJavaScriptEnabled(true);
        	mWebSetting.setSupportZoom(true);
           //设置是否可以缩放
           mWebSetting.setBuiltInZoomControls(true);
        }
		mScanRecordWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		mScanRecordWebView.setWebChromeClient(new WebChromeClient() {
            @Override  
            public void onProgressChanged(WebView view, int newProgress)  
            {  
            	Log.i(TAG, "进度  ....   "+newProgress);
                // Below 100 the bar is visible and shows the value, e.g. 45. At 100 it is hidden.
                if (newProgress < 100)
                {  
                    mProgressBar.setVisibility(View.VISIBLE);  
                } else
                {  
                    mProgressBar.setVisibility(View.GONE);  
                }  
                mProgressBar.setProgress(newProgress);  
            }
		});
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("https://www.lottery.example");
		// The number is appended as it stands. When InitPhoneNumberInfo found none it is "", and
		// the query ends in "phone=".
		urlBuffer.append("/licai/historyManager.do?cmd=list&phone="+Constants.currentPhoneNumber);
		mScanRecordWebView.loadUrl(urlBuffer.toString());
		
	 }

	
	@Override  
	public void onBackPressed() {  
		if (mScanRecordWebView.canGoBack() ) {  
			mScanRecordWebView.goBack();  
	    } else {  
	        super.onBackPressed();  
	    }  
	} 
	
	
	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
