package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.provider.Settings;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * The SDK's identity: the device's Android id, the SDK versions, and the access token of the
 * signed-in user (empty while none is).
 */
public class GameSdkConfigService implements IGameSdkConfigService {

    public static final String SDK_VERSION = "1.0.0";
    public static final String GLOBAL_SDK_VERSION = "1.0.0-i18n";

    @Override
    public String getUniqueId() {
        Context context = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public String getAccessToken() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getGlobalSdkVersion() {
        return GLOBAL_SDK_VERSION;
    }
}
