/*
 * The activity is the listener of both the WebViewClientAdapter and the WebChromeAdapter, so page
 * events come back to it. Page start and finish show and hide the progress bar, progress updates
 * fill it, and a load error shows the network result panel, whose button reloads the page. Back
 * steps through the page history before closing. shouldOverride returns false and interceptRequest
 * returns null for every request.
 */
package com.weltevex.ncsi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.config.AppConfig;
import app.webview.WebChromeAdapter;
import app.webview.WebViewClientAdapter;
import app.webview.listener.WebChromeListener;
import app.webview.listener.WebViewListener;

import com.weltevex.ncsi.R;

/**
 * Web page screen. With AppConfig.URL_KEY it loads that page; otherwise it shows the HTML of DATA
 * under WEB_TITLE and WEB_TIME. The title bar shows AppConfig.TITLE_KEY.
 */
public class WebViewActivity extends BaseActivity implements WebViewListener, WebChromeListener {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void initContent(Bundle bundle) {
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra(AppConfig.TITLE_KEY));
        showBackButton();
        progressBar = findViewById(R.id.pb_web);
        webView = findViewById(R.id.wv_web);
        // JavaScript and DOM storage are enabled before any load, so the first page already has
        // them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Listeners are set on the adapters before the adapters are attached, so the first page's
        // events reach this activity.
        WebViewClientAdapter client = new WebViewClientAdapter();
        client.setListener(this);
        webView.setWebViewClient(client);
        WebChromeAdapter chrome = new WebChromeAdapter();
        chrome.setListener(this);
        webView.setWebChromeClient(chrome);
        String url = getIntent().getStringExtra(AppConfig.URL_KEY);
        // TextUtils.isEmpty treats a missing extra and an empty string alike, and both choose the
        // inline HTML path.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // The header with title and time is shown only for inline content.
            findViewById(R.id.ll_web_head).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("WEB_TITLE"));
            ((TextView) findViewById(R.id.tv_web_time)).setText(getIntent().getStringExtra("WEB_TIME"));
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("DATA"), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick_(View v) {
        // The result button of the load-error panel loads the page again.
        if (v.getId() == R.id.btn_result) {
            // The main view is restored before the reload, so the panel shown by onReceivedError
            // is hidden while the page loads again.
            showMainView();
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Back moves through the page history first; the activity closes only when no earlier
            // page remains.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean shouldOverride(WebView view, String url) {
        return false;
    }

    @Override
    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error replaces the page with the network-failure panel, whose button is handled
        // in onClick_.
        showResult(R.mipmap.status_network, R.string.access_network_failure);
    }

    @Override
    public void onProgress(WebView view, int newProgress) {
        // newProgress is the WebView's load progress from 0 to 100.
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onTitleReceived(WebView view, String title) {
        // The page's own title is used only when the caller gave none.
        if (TextUtils.isEmpty(getIntent().getStringExtra(AppConfig.TITLE_KEY))) {
            setTitle(title);
        }
    }
}
