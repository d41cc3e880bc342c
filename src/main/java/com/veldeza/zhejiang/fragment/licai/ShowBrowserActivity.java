/*
 * onCreate reads the three extras once and sets up the title bar, then wires the WebView. The
 * WebView's client keeps navigation inside the view, its chrome client drives the progress bar,
 * and the page load starts last. onClick and onBackPressed both leave the screen; onClick fires
 * only when the back arrow was requested.
 */
package com.veldeza.zhejiang.fragment.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldeza.zhejiang.R;
import com.veldeza.zhejiang.ui.BaseActivity;

/**
 * A web page screen. Extras: "titleContent" the title text, "urlContent" the page to load and
 * "titleBackImageShow" whether the title bar shows the back arrow that closes the screen. Links
 * open in the same WebView; Back steps through its history first. Uses activity_scan_record,
 * which holds the title bar, the progress bar and the WebView.
 */
public class ShowBrowserActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_record);
        Intent intent = getIntent();

        ((TextView) findViewById(R.id.titleTextID)).setText(intent.getStringExtra("titleContent"));
        // Defaults to false, so without the extra the arrow is hidden and the left area gets no
        // listener.
        if (intent.getBooleanExtra("titleBackImageShow", false)) {
            findViewById(R.id.titleBackImageID).setVisibility(View.VISIBLE);
            View left = findViewById(R.id.titleLeftLayoutID);
            left.setClickable(true);
            left.setOnClickListener(this);
        } else {
            findViewById(R.id.titleBackImageID).setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBarID);
        webView = (WebView) findViewById(R.id.recordWebviewID);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading here keeps the link in this WebView, so it enters
                // the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100, so the bar disappears once a page has loaded and comes back for
                // the next one.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // Loads after both clients are set, so the first page's progress and links already go
        // through them.
        webView.loadUrl(intent.getStringExtra("urlContent"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleLeftLayoutID) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
