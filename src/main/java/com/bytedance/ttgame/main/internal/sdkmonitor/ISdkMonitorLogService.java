/*
 * Creates a logger for the module named by moduleTag.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

public interface ISdkMonitorLogService {
    IModuleLogger newModuleLogger(String moduleTag);
}
