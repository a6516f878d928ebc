package com.bytedance.ttgame.module.push.api;

/** The SDK's push notifications. */
public interface IPushService {
    void addPushCallback(IPushCallback callback);
}
