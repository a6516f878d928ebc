/*
 * Sends each message to android.util.Log at the same level, under the caller's tag, and adds
 * nothing to it.
 */
package com.bytedance.ttgame.gbridge.plugin;

import android.util.Log;

public class SdkLog {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
