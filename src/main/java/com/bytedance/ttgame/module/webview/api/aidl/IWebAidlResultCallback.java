package com.bytedance.ttgame.module.webview.api.aidl;

import java.util.Map;

/** Where an asynchronous page call's answer goes. */
public interface IWebAidlResultCallback {
    void onResult(Map<Object, Object> result);

    void onFailure(int code, String message);
}
