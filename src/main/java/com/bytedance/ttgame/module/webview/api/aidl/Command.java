package com.bytedance.ttgame.module.webview.api.aidl;

/** A call that a page can make into the SDK, found by its name. */
public interface Command {
    String name();
}
