package com.bytedance.ttgame.main.internal;

/** The SDK's own identity for its servers; no value is null. */
public interface IGameSdkConfigService {

    String getUniqueId();

    String getAccessToken();

    String getSdkVersion();

    String getGlobalSdkVersion();
}
