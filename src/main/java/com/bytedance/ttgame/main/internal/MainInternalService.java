/*
 * Holds the app context and SDK config that setUp stores in static fields, so every instance reads
 * the same values, and each stays null until setUp runs. Each instance keeps its own executors.
 * changeContextLocale builds a context from the config's language, or returns the caller's context
 * unchanged.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.ttgame.rocketapi.SdkConfig;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves both ICoreInternalService and IMainInternalService with what Rocket.init handed in.
 */
public class MainInternalService implements IMainInternalService {

    private static volatile Context appContext;
    private static volatile SdkConfig sdkConfig;
    /**
     * This map belongs to each instance, unlike the static fields. computeIfAbsent makes one pool
     * per type, so calling getExecutor(2) twice gives the same pool.
     */
    private final Map<Integer, ExecutorService> executors = new ConcurrentHashMap<>();

    public static void setUp(Context context, SdkConfig config) {
        appContext = context;
        sdkConfig = config;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return executors.computeIfAbsent(type, t -> Executors.newCachedThreadPool(runnable -> {
            // Every thread of type 3 is named gsdk-executor-3. Daemon threads do not keep the JVM
            // from exiting.
            Thread thread = new Thread(runnable, "gsdk-executor-" + t);
            thread.setDaemon(true);
            return thread;
        }));
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return "";
    }

    @Override
    public Context changeContextLocale(Context context) {
        // With no config, or with an empty language, the context passed in comes back unchanged.
        if (sdkConfig == null || TextUtils.isEmpty(sdkConfig.language)) {
            return context;
        }
        // The current configuration is copied so that only the locale changes; the language
        // "fr-CA", for example, gives the locale fr_CA.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(sdkConfig.language));
        return context.createConfigurationContext(configuration);
    }
}
