package com.bytedance.ttgame.module.bridge.base;

import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.rocketapi.SdkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge's base: which pages may get the SDK's parameters and calls.
 */
public class BridgeService {

    private static volatile List<String> safeDomains = new ArrayList<>();

    /** Takes the safe domains from the game's SDK config. */
    public static void init() {
        ICoreInternalService core = ModuleManager.INSTANCE.getService(ICoreInternalService.class);
        SdkConfig config = core == null ? null : core.getSdkConfig();
        safeDomains = config == null || config.safeDomains == null ? new ArrayList<>() : new ArrayList<>(config.safeDomains);
    }

    /** An http(s) url whose host is, or is under, a safe domain. */
    public static boolean isSafeDomain(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : safeDomains) {
            String safe = domain.toLowerCase();
            if (host.equals(safe) || host.endsWith("." + safe)) {
                return true;
            }
        }
        return false;
    }
}
