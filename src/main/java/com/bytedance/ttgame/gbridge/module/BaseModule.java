package com.bytedance.ttgame.gbridge.module;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge module: its @GBridgeMethod methods answer the engine's calls on its tunnel.
 */
public interface BaseModule {

    Gson GSON = new Gson();

    String getBridgeTunnel();

    static void add(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignore) {
        }
    }
}
