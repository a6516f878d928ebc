/*
 * Reads a boolean from the private preferences file through the app context that
 * ICoreInternalService provides, and returns the caller's default when the key is missing.
 */
package com.bytedance.ttgame.main.internal.cache;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;

/**
 * The SDK's cached settings, kept in the shared preferences file "gsdk_settings_cache".
 */
public class CacheService implements ICacheService {

    public static final String PREFERENCES = "gsdk_settings_cache";

    @Override
    public boolean optBoolean(String key, boolean defaultValue) {
        // Nothing here checks for null, so a service with an app context must already be
        // registered.
        Context context = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
