/*
 * Bridge calls that forward analytics events and remote-config reads to the adjust service
 * component. sendAnalyticsEvent turns a flat JSON object into a Bundle before sending it. The pay
 * event narrows its amount from double to float. The remote-config getters are sync bridge calls
 * that return the service's value for a key straight back to the caller, and the defaults setter
 * passes its JSON object on unchanged.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.os.Bundle;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;

import java.util.Iterator;

import org.json.JSONObject;

public class AdjustModule implements BaseModule {

    private static final String TAG = "AdjustModule";

    /**
     * Bridge call names used in the GBridgeMethod annotations below.
     */
    private static final String SEND_ANALYTICS_EVENT = "sendAnalyticsEvent";
    private static final String SEND_PAY_ANALYTICS_EVENT = "sendPayAnalyticsEvent";
    private static final String SET_FIREBASE_REMOTE_CONFIG_DEFAULTS = "setFirebaseRemoteConfigDefaults";
    private static final String GET_REMOTE_CONFIG_STRING_VALUE = "getFirebaseRemoteConfigStringValueForKey";
    private static final String GET_REMOTE_CONFIG_BOOLEAN_VALUE = "getFirebaseRemoteConfigBooleanValueForKey";
    private static final String GET_REMOTE_CONFIG_DOUBLE_VALUE = "getFirebaseRemoteConfigDoubleValueForKey";
    private static final String GET_REMOTE_CONFIG_LONG_VALUE = "getFirebaseRemoteConfigLongValueForKey";

    public AdjustModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.app = application;
    }

    @GBridgeMethod(callName = SEND_ANALYTICS_EVENT)
    public void sendAnalyticsEvent(@GBridgeParam("event") String event, @GBridgeParam("params") JSONObject params) {
        SdkLog.v(TAG, "event = " + event + " & params =" + params.toString());

        // Any exception inside the try, such as a "value" that is not numeric, is logged as a
        // warning and the event is not sent.
        try {
            Bundle bundle = new Bundle();
            Iterator<String> keys = params.keys();
            while (keys.hasNext())  {
                String key = keys.next();
                if (key.equals("value")) {
                    bundle.putFloat(key, (float) params.getDouble(key));
                }
                else {
                    bundle.putString(key, params.getString(key));
                }

            }
            SdkLog.v(TAG, "bundle = " + bundle.toString());
            IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
            service.sendAnalyticsEvent(app.getApplication(), event, bundle);
        }
        catch (Exception e) {
            SdkLog.w(TAG, e.toString());
        }

    }

    @GBridgeMethod(callName = SEND_PAY_ANALYTICS_EVENT)
    public void sendPayAnalyticsEvent(@GBridgeParam("event") String event, @GBridgeParam("value") double valueToSum, @GBridgeParam("currency") String currency) {
        float value = (float) valueToSum;
        SdkLog.v(TAG, "event = " + event + " & value =" + valueToSum + " & currency = " + currency);
        IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
        service.sendPayAnalyticsEvent(app.getApplication(), event, value, currency);
    }

    @GBridgeMethod(callName = SET_FIREBASE_REMOTE_CONFIG_DEFAULTS)
    public void setFirebaseRemoteConfigDefaults(@GBridgeParam("defaultConfig") JSONObject params) {
        SdkLog.v(TAG, "params=" + params);
        IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
        service.setFirebaseRemoteConfigDefaults(params);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_STRING_VALUE, sync = true)
    public String getFirebaseRemoteConfigStringValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);
        IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
        return service.getFirebaseRemoteConfigStringValueForKey(key);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_BOOLEAN_VALUE, sync = true)
    public boolean getFirebaseRemoteConfigBooleanValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);
        IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
        return service.getFirebaseRemoteConfigBooleanValueForKey(key);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_DOUBLE_VALUE, sync = true)
    public double getFirebaseRemoteConfigDoubleValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);
        IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
        return service.getFirebaseRemoteConfigDoubleValueForKey(key);
    }

    @GBridgeMethod(callName = GET_REMOTE_CONFIG_LONG_VALUE, sync = true)
    public long getFirebaseRemoteConfigLongValueForKey(@GBridgeParam("key") String key) {
        SdkLog.v(TAG, "key=" + key);
        IAdjustService service = ComponentsHelper.getComponent(IAdjustService.class);
        return service.getFirebaseRemoteConfigLongValueForKey(key);
    }


    /**
     * Set in the constructor; the tunnel is also returned by getBridgeTunnel.
     */
    private String mTunnel;
    private IApplicationProvider app;
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
