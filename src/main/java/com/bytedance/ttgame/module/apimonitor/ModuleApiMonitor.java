/*
 * Each thread keeps its own stack of start times: onApiEnter pushes one and onApiExit pops the
 * newest, so nested calls pair inner with inner. The log line gives the module, the
 * implementation, the method, the parameter types and the return type, but not the api name.
 */
package com.bytedance.ttgame.module.apimonitor;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Times each service call between its onApiEnter and onApiExit and logs it.
 */
public class ModuleApiMonitor {

    private static final String TAG = "ModuleApiMonitor";
    private final ThreadLocal<Deque<Long>> starts = ThreadLocal.withInitial(ArrayDeque::new);

    public void onApiEnter(String module, String api, String impl, String method, String[] parameterTypes, String returnType) {
        starts.get().push(System.nanoTime());
    }

    public void onApiExit(String module, String api, String impl, String method, String[] parameterTypes, String returnType) {
        Long start = starts.get().poll();
        // An exit with no matching enter on the same thread logs -1. An elapsed time of 2,500,000
        // ns, for example, logs 2500 us.
        long micros = start == null ? -1 : (System.nanoTime() - start) / 1000;
        Log.d(TAG, module + " " + impl + "." + method + "(" + String.join(",", parameterTypes) + ") "
                + returnType + ": " + micros + " us");
    }
}
