/*
 * WebViewClient that hands URL overriding, request interception and page lifecycle events to an
 * optional WebViewListener. For the two decision methods, a set listener replaces the base
 * behaviour entirely. The three event callbacks run the base implementation first and then notify
 * the listener.
 */
package app.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.listener.WebViewListener;

public class WebViewClientAdapter extends WebViewClient {

    public WebViewListener listener;

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With a listener set, its answer decides: true stops the WebView from loading the URL
        // itself.
        if (null != listener)
            return listener.shouldOverride(view, url);
        else
            return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A listener returning null lets the WebView load the resource from the network as usual.
        if (null != listener)
            return listener.interceptRequest(view, request);
        else
            return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (null != listener)
            listener.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (null != listener)
            listener.onPageFinished(view, url);
    }

    /**
     * This four-argument form passes the error code and description rather than a
     * WebResourceError.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (null != listener)
            listener.onReceivedError(view, errorCode, description, failingUrl);
    }
}
