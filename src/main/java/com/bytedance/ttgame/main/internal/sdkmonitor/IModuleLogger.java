/*
 * Logging calls for one module; each takes a tag and a message, and one form of e also takes a
 * throwable.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

/** One module's log. */
public interface IModuleLogger {

    void i(String tag, String message);

    void d(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
