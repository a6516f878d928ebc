package com.bytedance.ttgame.module.webview.api;

/** The result of a request to open a page: code 0, or the reason it was refused. */
public interface IWebViewErrorCodeCallback {
    void onErrorResponse(ErrorResponse errorResponse);
}
