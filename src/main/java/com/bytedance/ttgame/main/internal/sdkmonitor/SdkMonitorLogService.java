/*
 * Each call creates a new logger that keeps only the module's tag. Every line is logged under that
 * tag, with the caller's tag placed before the message, so i("Order", "done") on the logger for
 * "Pay" logs "Order: done" at info level under the tag Pay.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

import android.util.Log;

/**
 * Module loggers that write to android.util.Log under the module's tag.
 */
public class SdkMonitorLogService implements ISdkMonitorLogService {

    @Override
    public IModuleLogger newModuleLogger(String moduleTag) {
        return new IModuleLogger() {
            @Override
            public void i(String tag, String message) {
                Log.i(moduleTag, tag + ": " + message);
            }

            @Override
            public void d(String tag, String message) {
                Log.d(moduleTag, tag + ": " + message);
            }

            @Override
            public void e(String tag, String message) {
                Log.e(moduleTag, tag + ": " + message);
            }

            @Override
            public void e(String tag, String message, Throwable throwable) {
                // Log.e also writes out the throwable's stack trace.
                Log.e(moduleTag, tag + ": " + message, throwable);
            }
        };
    }
}
