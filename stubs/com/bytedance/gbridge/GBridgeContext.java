/*
 * Stand-in for the engine-side bridge library's call context: the way back to the engine for the
 * reply of one call.
 */
package com.bytedance.gbridge;

import org.json.JSONObject;

public class GBridgeContext {
    private final String tunnel;
    private final String callName;

    GBridgeContext(String tunnel, String callName) {
        this.tunnel = tunnel;
        this.callName = callName;
    }

    public void callBackResult(JSONObject result) {
        GBridge.deliver(tunnel, GBridge.TYPE_REPLY, callName, result);
    }
}
