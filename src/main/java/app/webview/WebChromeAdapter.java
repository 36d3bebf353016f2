/*
 * WebChromeClient that keeps the default behaviour and then forwards page progress and title
 * changes to an optional WebChromeListener. With no listener set, it acts like the base client.
 */
package app.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.webview.listener.WebChromeListener;

public class WebChromeAdapter extends WebChromeClient {
    public WebChromeListener listener;

    public void setListener(WebChromeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (null != listener)
            listener.onProgress(view, newProgress);
    }

    /**
     * Defers to the base client, whose default returns false, so the file chooser request is not
     * handled here.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (null != listener)
            listener.onTitleReceived(view, title);
    }
}
