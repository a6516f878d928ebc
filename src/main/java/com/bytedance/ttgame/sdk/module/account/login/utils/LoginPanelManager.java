/*
 * Decides whether the login panel may be closed, preferring a value from the cached settings and
 * otherwise returning a fallback flag.
 */
package com.bytedance.ttgame.sdk.module.account.login.utils;

import androidx.annotation.Keep;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import gsdk.library.tt_sdk_account_impl.i;

import org.json.JSONObject;

@Keep
public class LoginPanelManager {
    private static final String TAG = "gsdk_login_panel_manager";
    private static final String SETTINGS_LOGIN_PANEL_CAN_BE_CLOSED = "accountLoginPanelCanBeClosed";

    public static boolean isCanBeClosed() {
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        // The cache must hold the key, and the JSON object stored under it must contain a field of
        // the same name, before that field is read.
        if (cacheService.contains(SETTINGS_LOGIN_PANEL_CAN_BE_CLOSED) &&
                cacheService.optJsonObject(SETTINGS_LOGIN_PANEL_CAN_BE_CLOSED)
                        .has(SETTINGS_LOGIN_PANEL_CAN_BE_CLOSED)) {
            JSONObject object = cacheService.optJsonObject(SETTINGS_LOGIN_PANEL_CAN_BE_CLOSED);
            // Any nonzero int counts as closable, so 0 gives false while 1 or 2 give true.
            return object.optInt(SETTINGS_LOGIN_PANEL_CAN_BE_CLOSED, 1) != 0;
        }
        // No cached setting: use the configured default
        return i.a_2.loginPanelCanBeClosed;
    }

}
