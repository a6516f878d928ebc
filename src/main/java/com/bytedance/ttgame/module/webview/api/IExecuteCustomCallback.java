package com.bytedance.ttgame.module.webview.api;

/** The game's own methods that an open page may ask to run. */
public interface IExecuteCustomCallback {
}
