/*
 * Shows a scratch-card web page in a pull-to-refresh WebView, with a title-bar cart button that
 * opens the cart only when a login token is cached. onViewCreated sets up the views and the
 * WebView's caching, then loads urlBuffer. The WebViewClient and the reload button share the
 * isSuccess flag: a load error clears it and shows the reload layout, onPageFinished reads it to
 * decide whether the WebView shows, and a reload or onResume sets it back to true.
 */
package com.veldeza.zhejiang.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldeza.zhejiang.activity.form.NextTicketActivity;
import com.veldeza.zhejiang.activity.shoppingtrolley.ShoppingCarActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.PullToRefreshWebView;
import com.veldeza.zhejiang.util.mySharedPreferences;

public class BookingTicketFragment extends Fragment {
	private Button loadBtn;
	private ProgressBar mProgressBar;
	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView mWebView;
	private ImageView rightImage;
	private String urlBuffer ="https://www.lottery.example/licai/view.do?cmd=index";
	private LinearLayout loadLayout;
	/**
	 * Set false only by onReceivedError. For example, a failed load runs onReceivedError, then
	 * onPageFinished sees false and keeps the WebView hidden.
	 */
	boolean isSuccess=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without attaching it to container, since the fragment framework
		// adds the returned view itself.
		LayoutInflater bookingInflater =LayoutInflater.from(getActivity()) ;
		View bookingView =bookingInflater.inflate(R.layout.fragment_bookingticket, container,false);
		return bookingView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView title =(TextView) view.findViewById(R.id.titleTextID);
		title.setVisibility(View.VISIBLE);
		title.setText("刮刮乐");
		rightImage =(ImageView) view.findViewById(R.id.right_image);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageDrawable(getResources().getDrawable(R.drawable.cart));
		LinearLayout rightsLayout=(LinearLayout) view.findViewById(R.id.titleRightsLayoutID);
		// The cart button of the shop's title bar: the only way to the cart.
		rightsLayout.setVisibility(View.VISIBLE);
		rightsLayout.setClickable(true);
		rightsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty string, the literal text "null" or a null token all count as logged
				// out. The literal-first equals calls cannot throw on a null token.
				if("".equals(mySharedPreferences.getTockenFromCache(getActivity()))||"null".equals(mySharedPreferences.getTockenFromCache(getActivity()))||mySharedPreferences.getTockenFromCache(getActivity())==null)
				{
					Toast.makeText(getActivity(),R.string.first_login, Toast.LENGTH_LONG).show();
				}else {
					Intent intent=new Intent(getActivity(),ShoppingCarActivity.class);
					startActivity(intent);
				}
			}
		});
		mProgressBar =(ProgressBar) view.findViewById(R.id.licai_progress_bar);
		loadLayout = (LinearLayout) view.findViewById(R.id.layout_reload);
		loadBtn =(Button) view.findViewById(R.id.btn_reload);
		mPullToRefreshWebView=(PullToRefreshWebView) view.findViewById(R.id.pull_refresh_webview);
		mWebView =mPullToRefreshWebView.getRefreshableView();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With no network, the WebView serves pages from its cache and goes to the network only
		// when nothing is cached.
		if (Constants.CheckNetIsValid(getActivity())) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		// The database and app cache share one directory under the app's private files folder.
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()
				+ "/webcache";
		mWebView.getSettings().setDatabasePath(cacheDirPath);
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			// 页面内的链接在新界面中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops this WebView from navigating, so it keeps showing urlBuffer
				// while the link opens in NextTicketActivity.
				Intent rtIntent=new Intent(getActivity(),NextTicketActivity.class);
				rtIntent.putExtra("url", url);
				startActivity(rtIntent);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The reload layout replaces the WebView until loadBtn succeeds in starting a
				// reload.
				loadLayout.setVisibility(View.VISIBLE);
				mPullToRefreshWebView.setVisibility(View.GONE);
				isSuccess = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress bar is hidden on every finish, whether or not the load failed.
				mProgressBar.setVisibility(View.GONE);
				if (isSuccess) {
					mPullToRefreshWebView.setVisibility(View.VISIBLE);
				} else {
					mPullToRefreshWebView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
			
		});
		loadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!Constants.CheckNetIsValid(getActivity().getApplicationContext())) {
					Toast.makeText(getActivity().getApplicationContext(), "网络未连接，请检查网络！", Toast.LENGTH_SHORT).show();
				} else {
					// The flag is reset after reload() is called, yet still before any
					// WebViewClient callback, because the click and the callbacks both run on the
					// UI thread.
					mWebView.reload();
					isSuccess = true;
					loadLayout.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		mWebView.loadUrl(urlBuffer);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Only the flag is reset here, so after a failure the reload layout stays visible until
		// loadBtn is pressed.
		isSuccess=true;
	}
	
	
}
