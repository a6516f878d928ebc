/*
 * Builds the bridge modules and hands each one to GBridge under the tunnel that the module itself
 * reports. init passes the same tunnel and application provider to every module it creates. The
 * event methods pass the tunnel, the event name and the data straight on to GBridge and add
 * nothing of their own.
 */
package com.bytedance.ttgame.gbridge.common;

import com.bytedance.gbridge.GBridge;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.module.GameInfoModule;
import com.bytedance.ttgame.gbridge.module.LogModule;
import com.bytedance.ttgame.gbridge.module.WebViewModule;
import com.bytedance.ttgame.gbridge.optional.OptionalModuleCompat;
import com.bytedance.ttgame.gbridge.optional.QRCodeModule;

import org.json.JSONObject;

/**
 * The bridge plug-in's start and its door to the engine-side bridge.
 */
public class GBridgeManager {

    /**
     * Registers the base modules on the tunnel; the optional ones join through OptionalModuleCompat.
     */
    public static void init(String tunnel, IApplicationProvider application) {
        registerModule(new GameInfoModule(tunnel));
        registerModule(new LogModule(tunnel));
        registerModule(new WebViewModule(tunnel, application));
        registerModule(new QRCodeModule(tunnel, application));
        registerModule(new OptionalModuleCompat(tunnel, application));
    }

    public static void registerModule(BaseModule module) {
        // The key is the module's own getBridgeTunnel result, not the tunnel given to init, so a
        // module built with another tunnel is registered on that one.
        GBridge.registerModule(module.getBridgeTunnel(), module);
    }

    public static void registerEvent(String tunnel, String event) {
        GBridge.registerEvent(tunnel, event);
    }

    public static void sendEvent(String tunnel, String event, JSONObject data) {
        GBridge.sendEvent(tunnel, event, data);
    }
}
