/*
 * Declares the web screen's open calls, from a plain title and url up to a form that also takes a
 * bundle, an exit callback, an error callback and a custom-method callback. It also declares notch
 * queries, access to the current WebView, a check on bridge calls, and the registration and
 * running of page commands.
 */
package com.bytedance.ttgame.module.webview.api;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Opens the SDK's web screen and serves the page's calls back into the SDK.
 */
public interface IWebViewService {

    void showWebView(Context context, String title, String url);

    void showWebView(Context context, String title, String url, IWebViewErrorCodeCallback errorCodeCallback);

    void showWebView(Context context, String title, String url, Bundle bundle);

    void showWebView(Context context, String title, String url, Bundle bundle, IWebViewErrorCodeCallback errorCodeCallback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback,
                                 IWebViewErrorCodeCallback errorCodeCallback);

    void showWebViewWithCallback(Context context, String title, String url, Bundle bundle, IExitWebViewCallback callback,
                                 IWebViewErrorCodeCallback errorCodeCallback, IExecuteCustomCallback executeCustomCallback);

    void setUserInfoContext(Object bsdkUserInfo);

    int isConcaveDevice();

    float getConcaveHeight();

    /**
     * A weak reference, so holding it does not keep a destroyed WebView alive; callers must check
     * get for null.
     */
    WeakReference<WebView> getWeakRefWebView();

    boolean isSafeIdentification(Object bridgeContext);

    /**
     * Commands are registered under an int id together with their own name.
     */
    void registerCommand(int id, Command command);

    /**
     * The async form answers through the callback; the sync form below returns its answer
     * directly.
     */
    void handleWebAsyncAction(Context context, int id, String actionName, Map<String, Object> map, IWebAidlResultCallback callback);

    Map<Object, Object> handleWebSyncAction(Context context, int id, String actionName, Map<String, Object> map);
}
