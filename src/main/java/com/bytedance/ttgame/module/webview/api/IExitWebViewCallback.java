package com.bytedance.ttgame.module.webview.api;

/** Called once when the web screen opened with it closes. */
public interface IExitWebViewCallback {
    void onExit();
}
