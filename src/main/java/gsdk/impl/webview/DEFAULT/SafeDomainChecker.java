/*
 * Finds a bridge call's url, falling back to the WebView's current url when the context has none,
 * then leaves the domain check to BridgeService.
 */
package gsdk.impl.webview.DEFAULT;

import com.bytedance.ttgame.module.bridge.base.BridgeService;

import gsdk.library.wrapper_jsbridge.bq;

/**
 * Whether a page's bridge call comes from a safe domain.
 */
public class SafeDomainChecker {

    public static final SafeDomainChecker INSTANCE = new SafeDomainChecker();

    public boolean isSafe(bq bridgeContext) {
        String url = bridgeContext.getUrl();
        if (url == null && bridgeContext.getWebView() != null) {
            url = bridgeContext.getWebView().getUrl();
        }
        // When neither source has a url, null is passed on as it is.
        return BridgeService.isSafeDomain(url);
    }
}
