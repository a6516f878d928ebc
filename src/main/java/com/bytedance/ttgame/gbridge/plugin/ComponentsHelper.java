package com.bytedance.ttgame.gbridge.plugin;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * Looks up the SDK's services for the bridge modules.
 */
public class ComponentsHelper {

    public static <T> T getComponent(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }

    /**
     * Null when the class is not on the class path or nothing serves it.
     */
    public static Object getComponent(String className) {
        try {
            return getComponent(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
