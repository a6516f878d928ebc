package com.bytedance.ttgame.main.internal.cache;

/** The SDK's cached settings. */
public interface ICacheService {
    boolean optBoolean(String key, boolean defaultValue);
}
