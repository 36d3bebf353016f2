/*
 * Receives the progress and title callbacks that WebChromeAdapter forwards after the base
 * handling.
 */
package app.webview.listener;

import android.webkit.WebView;

public interface WebChromeListener {
    void onProgress(WebView view, int newProgress);
    void onTitleReceived(WebView view, String title);
}
