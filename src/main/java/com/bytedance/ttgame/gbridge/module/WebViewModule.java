/*
 * Bridge entry points that open an H5 web view in the current activity, built from the fields of a
 * JSON "data" object. Both calls send error responses back to the caller as a {code, message}
 * object through the call's own GBridgeContext. openWebViewWithCallback also reports the user
 * leaving the page, as an event sent on this module's tunnel rather than as a call result. Each
 * call looks up the web view service component and the current activity at the moment it runs, so
 * nothing is kept between calls.
 */
package com.bytedance.ttgame.gbridge.module;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.webview.api.ErrorResponse;
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 打开H5的模块
 *
 */
public class WebViewModule implements BaseModule {

    /**
     * Event name that openWebViewWithCallback registers on the tunnel and uses for the exit
     * notification.
     */
    private static final String EXIT_RESULT = "requestExitResult";

    /**
     * Asked for the current activity on every call, so the web view opens over whatever activity
     * is in front at that moment.
     */
    private IApplicationProvider mApplication;
    /**
     * Bridge channel this module answers on; used both for registering and sending the exit event
     * and as the getBridgeTunnel result.
     */
    private String mTunnel;

    public WebViewModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mApplication = application;
    }

    /**
     * optString gives "" for a missing title, url or fromSource, so the service can receive empty
     * strings but never null here. Only errors come back through gbridgeContext; this path sends
     * no result when the page opens.
     */
    @GBridgeMethod(callName = "requestShowWebViewController")
    public void openWebView(@GBridgeParam("data") JSONObject params, @GBridgeParam GBridgeContext gbridgeContext) {
        SdkLog.i("SdkInteraction", "openWebView");
        String title = params.optString("title");
        String url = params.optString("url");
        String fromSource = params.optString("fromSource");
        // SCREEN_ORIENTATION_UNSPECIFIED (-1) marks orientation as not given. It is also the value
        // sent on when extras are built without it.
        int orientation = params.optInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Activity activity = mApplication.getCurrentActivity();
        IWebViewService iWebViewService = ComponentsHelper.getComponent(IWebViewService.class);
        // Maps the service's ErrorResponse to a {code, message} object and completes the bridge
        // call with it.
        IWebViewErrorCodeCallback errorCodeCallback = new IWebViewErrorCodeCallback() {
            @Override
            public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
                SdkLog.i("SdkInteraction", "errorCodeCallback");
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", errorResponse.getCode());
                BaseModule.add(response, "message", errorResponse.getMessage());
                gbridgeContext.callBackResult(response);
            }
        };
        // The plain overload is used only when both optional values are absent. Otherwise both
        // keys go into the extras: fromSource "" with orientation 1 gives from_source "" and
        // orientation 1, and fromSource "shop" with no orientation gives from_source "shop" and
        // orientation -1.
        if (TextUtils.isEmpty(fromSource) && orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            iWebViewService.showWebView(activity, title, url,  errorCodeCallback);
        } else {
            Bundle extras = new Bundle();
            extras.putString("from_source", fromSource);
            extras.putInt("orientation", orientation);
            iWebViewService.showWebView(activity, title, url, extras,  errorCodeCallback);
        }
    }

    /**
     * Takes the same inputs as openWebView and reports errors the same way, but the user leaving
     * the page arrives as a requestExitResult event on the tunnel, not as a result of this call.
     */
    @GBridgeMethod(callName = "requestShowWebViewWithCallbackController")
    public void openWebViewWithCallback(@GBridgeParam("data") JSONObject params, @GBridgeParam GBridgeContext gbridgeContext) {
        SdkLog.i("SdkInteraction", "openWebViewWithCallback");
        String title = params.optString("title");
        String url = params.optString("url");
        String fromSource = params.optString("fromSource");
        int orientation = params.optInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Activity activity = mApplication.getCurrentActivity();
        IWebViewService iWebViewService = ComponentsHelper.getComponent(IWebViewService.class);
        // Registered before the web view is shown, so the event name is in place by the time
        // onExit sends on it.
        GBridgeManager.registerEvent(mTunnel, EXIT_RESULT);
        IExitWebViewCallback callback = new IExitWebViewCallback() {
            @Override
            public void onExit() {
                SdkLog.i("SdkInteraction", "exit success");
                JSONObject response = new JSONObject();
                // Code 0 with "exit success" is the only payload this event carries.
                BaseModule.add(response, "code", 0);
                BaseModule.add(response, "message", "exit success");
                GBridgeManager.sendEvent(mTunnel, EXIT_RESULT, response);
            }
        };

        IWebViewErrorCodeCallback errorCodeCallback = new IWebViewErrorCodeCallback() {
            @Override
            public void onErrorResponse(@NotNull ErrorResponse errorResponse) {
                SdkLog.i("SdkInteraction", "errorCodeCallback");
                JSONObject response = new JSONObject();
                BaseModule.add(response, "code", errorResponse.getCode());
                BaseModule.add(response, "message", errorResponse.getMessage());
                gbridgeContext.callBackResult(response);
            }
        };
        if (TextUtils.isEmpty(fromSource) && orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            // In the plain case the same method is called with null extras, instead of a separate
            // overload.
            iWebViewService.showWebViewWithCallback(activity, title, url, null, callback, errorCodeCallback);
        } else {
            Bundle extras = new Bundle();
            extras.putString("from_source", fromSource);
            extras.putInt("orientation", orientation);
            iWebViewService.showWebViewWithCallback(activity, title, url, extras, callback, errorCodeCallback);
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
