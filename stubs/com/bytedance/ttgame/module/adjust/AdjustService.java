/*
 * Stand-in for the analytics and remote config module, which wraps the attribution and Firebase
 * SDKs and their servers: events are written to android.util.Log with their parameters' types,
 * and the remote config holds only its defaults, converted on read as a remote config converts.
 */
package com.bytedance.ttgame.module.adjust;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.module.adjust.api.IAdjustService;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdjustService implements IAdjustService {

    static final String TAG = "Analytics";
    private final Map<String, String> remoteConfig = new ConcurrentHashMap<>();

    @Override
    public void sendAnalyticsEvent(Context context, String event, Bundle params) {
        Map<String, String> logged = new TreeMap<>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            logged.put(key, value + " (" + (value == null ? "null" : value.getClass().getSimpleName()) + ")");
        }
        Log.i(TAG, event + " " + logged);
    }

    @Override
    public void sendPayAnalyticsEvent(Context context, String event, float value, String currency) {
        Log.i(TAG, event + " " + value + " " + currency);
    }

    @Override
    public void setFirebaseRemoteConfigDefaults(JSONObject defaults) {
        if (defaults == null) {
            return;
        }
        Iterator<String> keys = defaults.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            remoteConfig.put(key, defaults.optString(key));
        }
    }

    @Override
    public String getFirebaseRemoteConfigStringValueForKey(String key) {
        String value = key == null ? null : remoteConfig.get(key);
        return value == null ? "" : value;
    }

    @Override
    public boolean getFirebaseRemoteConfigBooleanValueForKey(String key) {
        String value = getFirebaseRemoteConfigStringValueForKey(key).trim();
        // Firebase Remote Config reads "1", "true", "t", "yes", "y" and "on", in any case, as
        // true, but this stub reads only "true" in any case and "1" as true, so a default such as
        // "yes" gives true there and false here.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    @Override
    public double getFirebaseRemoteConfigDoubleValueForKey(String key) {
        try {
            return Double.parseDouble(getFirebaseRemoteConfigStringValueForKey(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getFirebaseRemoteConfigLongValueForKey(String key) {
        try {
            return Long.parseLong(getFirebaseRemoteConfigStringValueForKey(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
