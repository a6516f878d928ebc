package com.bytedance.ttgame.main.module.log.api;

/**
 * The SDK's log: lines the game asks to record.
 */
public interface ILogService {

    enum LogLevel { Error, Exception, Assert, ProcessInfo, Warn }

    void log(LogLevel level, String content);
}
