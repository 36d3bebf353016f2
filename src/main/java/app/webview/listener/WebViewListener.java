/*
 * Decides URL overriding and request interception for WebViewClientAdapter and receives its page
 * start, finish and error events. The shouldOverride and interceptRequest results go back to the
 * WebView unchanged.
 */
package app.webview.listener;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewListener {
    boolean shouldOverride(WebView view, String url);
    WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);


    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onPageFinished(android.webkit.WebView view, String url);
    void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl);
}
