package d.f.a.a.l;

import android.webkit.WebViewClient;

/**
 * Stand-in for the monitoring agent's WebViewClient base that its injection puts under the app's
 * clients (the agent cannot be had): a plain WebViewClient.
 */
public class s extends WebViewClient {
}
