/*
 * An eager singleton whose init sets up the SDK with the application context and then starts the
 * web view bridge; getComponent forwards class look-ups to the module manager.
 */
package com.bytedance.ttgame.rocketapi;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.MainInternalService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;

/**
 * The SDK's entry: its start, and the look-up of its services.
 */
public class Rocket {

    private static final Rocket INSTANCE = new Rocket();

    public static Rocket getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config) {
        // Order matters: the core setup runs before the web view service is fetched, and the cast
        // needs the registered IWebViewService to be a WebViewService.
        MainInternalService.setUp(context.getApplicationContext(), config);
        ((WebViewService) getComponent(IWebViewService.class)).initBridge();
    }

    public <T> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}
