package com.bytedance.ttgame.gbridge.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Turns a model into an org.json value, so that replies nest it instead of carrying a string.
 */
public class JsonMapper {

    private static final Gson GSON = new Gson();

    public static Object toJson(Object value) {
        String json = GSON.toJson(value);
        try {
            if (value instanceof Collection || (value != null && value.getClass().isArray())) {
                return new JSONArray(json);
            }
            return new JSONObject(json);
        } catch (JSONException e) {
            return json;
        }
    }
}
