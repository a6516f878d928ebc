/*
 * Stand-in for the SDK's log module, which ships the game's log lines to the SDK's log servers:
 * here each line goes to android.util.Log at the priority of its level.
 */
package com.bytedance.ttgame.main.module.log;

import android.util.Log;

import com.bytedance.ttgame.main.module.log.api.ILogService;

public class LogService implements ILogService {

    static final String TAG = "GMLog";

    @Override
    public void log(LogLevel level, String content) {
        int priority;
        switch (level) {
            case Error:
            case Exception:
                priority = Log.ERROR;
                break;
            case Assert:
                priority = Log.ASSERT;
                break;
            case ProcessInfo:
                priority = Log.INFO;
                break;
            default:
                priority = Log.WARN;
                break;
        }
        Log.println(priority, TAG, content);
    }
}
