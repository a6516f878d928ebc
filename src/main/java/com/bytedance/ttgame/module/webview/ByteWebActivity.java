package com.bytedance.ttgame.module.webview;

/**
 * The web screen in its own process (see the manifest), chosen by the cached setting
 * gsdk_webview_detached_process.
 */
public class ByteWebActivity extends MainByteWebActivity {
}
