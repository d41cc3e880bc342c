/*
 * Shows a news web page in a pull-to-refresh WebView, with a title bar, a progress bar and a
 * reload panel. onCreateView only inflates the layout, and onViewCreated wires the views, picks
 * the WebView cache mode from the network state, installs a client and loads the fixed URL. The
 * isSuccess flag is shared by the client's error and finish callbacks, the reload button and
 * onResume. An error clears it so the finished page stays hidden behind the reload panel, and a
 * reload or a resume sets it back. The title bar's cart entry is hidden, and its listener opens
 * the cart only when a cached token is present.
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
import com.veldeza.zhejiang.activity.shoppingtrolley.ShoppingCarActivity;
import com.veldeza.zhejiang.util.Constants;
import com.veldeza.zhejiang.util.PullToRefreshWebView;
import com.veldeza.zhejiang.util.mySharedPreferences;

public class NewsFragment extends Fragment {

	private PullToRefreshWebView mPullToRefreshWebView;
	private WebView webview;
	private ProgressBar mProgressBar;
	private LinearLayout loadLayout;
	private Button loadBtn;
	private ImageView rightImage;

	/**
	 * Loaded once at the end of onViewCreated; the reload button reloads the WebView's current
	 * page, not this string.
	 */
	private String urlBuffer = "https://www.app-host.example/licai/news.do?cmd=view";
	/**
	 * Cleared by onReceivedError and set again by the reload button and onResume; onPageFinished
	 * reads it to decide whether the web view is shown.
	 */
	boolean isSuccess = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View newsView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_news, container, false);

		return newsView;
	}

	@Override
	public void onViewCreated(View newsView, Bundle savedInstanceState) {
		super.onViewCreated(newsView, savedInstanceState);
		
		TextView titleText = (TextView) newsView.findViewById(R.id.titleTextID);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.information);
		
		rightImage = (ImageView) newsView.findViewById(R.id.right_image);
		// The image is hidden but already holds the cart drawable, so making it visible needs no
		// other setup.
		rightImage.setVisibility(View.GONE);
		rightImage.setImageDrawable(getResources().getDrawable(R.drawable.cart));
		
		LinearLayout rightLayout = (LinearLayout) newsView.findViewById(R.id.titleRightsLayoutID);
		// The whole right area is gone, so this listener only acts if something later makes the
		// area visible.
		rightLayout.setVisibility(View.GONE);
		rightLayout.setClickable(true);
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty, the literal "null" and null are all treated as logged out; the
				// literal-first equals calls cannot throw on null, and each test reads the cache
				// again.
				if (!"".equals(mySharedPreferences
						.getTockenFromCache(getActivity()))
						&& !"null".equals(mySharedPreferences
								.getTockenFromCache(getActivity()))
						&& null != mySharedPreferences
								.getTockenFromCache(getActivity())) {
					Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), R.string.first_login, Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		mProgressBar = (ProgressBar) newsView.findViewById(R.id.news_progress_bar);
		loadLayout = (LinearLayout) newsView.findViewById(R.id.layout_reload);
		loadBtn = (Button) newsView.findViewById(R.id.btn_reload);
		mPullToRefreshWebView = (PullToRefreshWebView) newsView
				.findViewById(R.id.pull_refresh_news_webview);
		// Settings and loading apply to the inner WebView, while visibility is switched on the
		// pull-to-refresh wrapper around it.
		webview = mPullToRefreshWebView.getRefreshableView();

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// When online, pages load normally; when offline, cached copies are used even if stale,
		// before any network attempt.
		if (Constants.CheckNetIsValid(getActivity())) {
			webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		// The database and app cache share one directory under the app's private files directory.
		String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()+ "/webcache";
		webview.getSettings().setDatabasePath(cacheDirPath);
		webview.getSettings().setAppCachePath(cacheDirPath);
		webview.getSettings().setAppCacheEnabled(true);

		webview.setWebViewClient(new WebViewClient() {


			@Override
			public void onLoadResource(WebView view, String url) {
				
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the link here and returning true keeps every navigation inside this
				// WebView.
				view.loadUrl(url);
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

				// The reload panel replaces the page, and clearing the flag keeps the page hidden
				// when onPageFinished follows the error.
				loadLayout.setVisibility(View.VISIBLE);
				mPullToRefreshWebView.setVisibility(View.GONE);
				isSuccess = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress bar goes away on every finish, whether or not the load failed.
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
			public void onClick(View v) {
				// When offline, only a toast is shown and the reload panel stays up; otherwise the
				// page reloads and the flag is reset so a clean finish shows it.
				if (!Constants.CheckNetIsValid(getActivity())) {
					Toast.makeText(getActivity(), "网络未连接，请检查网络！",
							Toast.LENGTH_SHORT).show();
				} else {
					webview.reload();
					isSuccess = true;
					loadLayout.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
				}

			}
		});
		
		// The load is started only after the client is set, so the first page's callbacks reach
		// it.
		webview.loadUrl(urlBuffer);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Only the flag is reset here; the reload panel and page visibility change at the next
		// onPageFinished or reload click.
		isSuccess = true;
	}

}
