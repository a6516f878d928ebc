/*
 * Stand-in for the wrapped JS bridge library's bridge context: the page that made a bridge call,
 * as its WebView or its url.
 */
package gsdk.library.wrapper_jsbridge;

import android.webkit.WebView;

public class bq {

    private final WebView webView;
    private final String url;

    public bq(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }
}
