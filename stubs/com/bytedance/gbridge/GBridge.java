/*
 * Stand-in for the engine-side bridge library (the game engine's end of the tunnel): keeps the
 * modules registered on each tunnel, dispatches one JSON call from the engine to the module method
 * whose @GBridgeMethod callName matches, and hands replies and registered events to the engine's
 * receiver of that tunnel.
 */
package com.bytedance.gbridge;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class GBridge {
    public static final String TYPE_REPLY = "reply";
    public static final String TYPE_EVENT = "event";

    /** The engine's side of a tunnel: gets every reply and event sent on it. */
    public interface Receiver {
        void onMessage(String tunnel, String type, String name, Object data);
    }

    private static final Map<String, Map<String, Object[]>> METHODS = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> EVENTS = new ConcurrentHashMap<>();
    private static final Map<String, Receiver> RECEIVERS = new ConcurrentHashMap<>();

    private GBridge() {
    }

    /** Every @GBridgeMethod of the module answers on the tunnel; a later module wins a shared callName. */
    public static void registerModule(String tunnel, Object module) {
        Map<String, Object[]> methods = METHODS.computeIfAbsent(tunnel, t -> new ConcurrentHashMap<>());
        for (Method method : module.getClass().getMethods()) {
            GBridgeMethod annotation = method.getAnnotation(GBridgeMethod.class);
            if (annotation != null) {
                methods.put(annotation.callName(), new Object[]{module, method});
            }
        }
    }

    public static void registerEvent(String tunnel, String event) {
        EVENTS.computeIfAbsent(tunnel, t -> ConcurrentHashMap.newKeySet()).add(event);
    }

    /** An event that was never registered on the tunnel is dropped. */
    public static void sendEvent(String tunnel, String event, JSONObject data) {
        Set<String> events = EVENTS.get(tunnel);
        if (events != null && events.contains(event)) {
            deliver(tunnel, TYPE_EVENT, event, data);
        }
    }

    public static void setReceiver(String tunnel, Receiver receiver) {
        RECEIVERS.put(tunnel, receiver);
    }

    /**
     * The engine's call: {"callName": ..., "params": {...}}. A sync method's value is returned and
     * also delivered as the reply; an unknown callName or a failing call replies with an error.
     */
    public static Object call(String tunnel, String json) {
        String callName = null;
        try {
            JSONObject call = new JSONObject(json);
            callName = call.getString("callName");
            JSONObject params = call.optJSONObject("params");
            if (params == null) {
                params = new JSONObject();
            }
            Map<String, Object[]> methods = METHODS.get(tunnel);
            Object[] target = methods == null ? null : methods.get(callName);
            if (target == null) {
                deliver(tunnel, TYPE_REPLY, callName, error(-1, "unknown callName: " + callName));
                return null;
            }
            Method method = (Method) target[1];
            Object result = method.invoke(target[0], arguments(method, params, new GBridgeContext(tunnel, callName)));
            if (method.getAnnotation(GBridgeMethod.class).sync()) {
                deliver(tunnel, TYPE_REPLY, callName, result);
            }
            return result;
        } catch (InvocationTargetException e) {
            deliver(tunnel, TYPE_REPLY, callName, error(-2, String.valueOf(e.getCause())));
        } catch (JSONException | ReflectiveOperationException e) {
            deliver(tunnel, TYPE_REPLY, callName, error(-2, e.toString()));
        }
        return null;
    }

    static void deliver(String tunnel, String type, String name, Object data) {
        Receiver receiver = RECEIVERS.get(tunnel);
        if (receiver != null) {
            receiver.onMessage(tunnel, type, name, data);
        }
    }

    private static Object[] arguments(Method method, JSONObject params, GBridgeContext context) throws JSONException {
        Parameter[] parameters = method.getParameters();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            Class<?> type = parameters[i].getType();
            GBridgeParam annotation = parameters[i].getAnnotation(GBridgeParam.class);
            String name = annotation == null ? "" : annotation.value();
            if (type == GBridgeContext.class && name.isEmpty()) {
                args[i] = context;
            } else if (type == int.class) {
                args[i] = params.optInt(name);
            } else if (type == long.class) {
                args[i] = params.optLong(name);
            } else if (type == double.class) {
                args[i] = params.optDouble(name, 0);
            } else if (type == boolean.class) {
                args[i] = params.optBoolean(name);
            } else if (type == JSONObject.class) {
                args[i] = params.optJSONObject(name);
            } else if (type == List.class) {
                JSONArray array = params.optJSONArray(name);
                List<String> list = null;
                if (array != null) {
                    list = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        list.add(array.getString(j));
                    }
                }
                args[i] = list;
            } else {
                args[i] = params.isNull(name) ? null : params.optString(name);
            }
        }
        return args;
    }

    private static JSONObject error(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (JSONException ignore) {
        }
        return error;
    }
}
