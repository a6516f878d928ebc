/*
 * Maps the integer level of a "requestGMLog" bridge call to an ILogService log level and logs the
 * given content through the service component.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.main.module.log.api.ILogService;

public class LogModule implements BaseModule {

    /**
     * Set at construction and only returned by getBridgeTunnel.
     */
    private String mTunnel;

    public LogModule(String tunnel) {
        this.mTunnel = tunnel;
    }

    @GBridgeMethod(callName = "requestGMLog")
    public void log(@GBridgeParam("level") int level, @GBridgeParam("content") String content) {
        SdkLog.v("SdkInteraction", "log");
        ILogService iLogService = ComponentsHelper.getComponent(ILogService.class);

        ILogService.LogLevel logLevel;
        // Mapping: 1 is Error, 2 is Exception, 3 is Assert and 4 is ProcessInfo; any other value
        // falls to Warn, including 0 and negatives (for example, level 7 logs as Warn).
        switch (level) {
            case 1:
                logLevel = ILogService.LogLevel.Error;
                break;
            case 2:
                logLevel = ILogService.LogLevel.Exception;
                break;
            case 3:
                logLevel = ILogService.LogLevel.Assert;
                break;
            case 4:
                logLevel = ILogService.LogLevel.ProcessInfo;
                break;
            default:
                logLevel = ILogService.LogLevel.Warn;
                break;
        }

        // The content is passed to the log service unchanged, even if it is null.
        iLogService.log(logLevel, content);
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
