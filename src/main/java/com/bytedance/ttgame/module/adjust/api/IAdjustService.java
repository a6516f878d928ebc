/*
 * Events are sent with a context and a name, plus either a Bundle or a paid value with its
 * currency. Remote config defaults come as a JSON object, and values are read by key with one
 * getter per type.
 */
package com.bytedance.ttgame.module.adjust.api;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** Analytics events, and the remote config with its defaults. */
public interface IAdjustService {

    void sendAnalyticsEvent(Context context, String event, Bundle params);

    void sendPayAnalyticsEvent(Context context, String event, float value, String currency);

    void setFirebaseRemoteConfigDefaults(JSONObject defaults);

    String getFirebaseRemoteConfigStringValueForKey(String key);

    boolean getFirebaseRemoteConfigBooleanValueForKey(String key);

    double getFirebaseRemoteConfigDoubleValueForKey(String key);

    long getFirebaseRemoteConfigLongValueForKey(String key);
}
