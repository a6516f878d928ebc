package com.bytedance.ttgame.gbridge;

import android.app.Activity;
import android.app.Application;

import com.bytedance.gbridge.GBridge;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.SdkConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tests' game: starts the SDK and the bridge as a game does and keeps what the tunnel sends.
 */
public class BridgeHost implements IApplicationProvider {

    private static int started;

    /** Each host has a tunnel of its own, so no module of an earlier test answers on it. */
    public final String tunnel = "test" + (++started);

    /** One reply or event: {type, name, data}. */
    public final List<Object[]> messages = new CopyOnWriteArrayList<>();
    public Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public BridgeHost(SdkConfig config) {
        Rocket.getInstance().init(RuntimeEnvironment.getApplication(), config);
        GBridgeManager.init(tunnel, this);
        GBridge.setReceiver(tunnel, (tunnel, type, name, data) -> messages.add(new Object[]{type, name, data}));
    }

    public BridgeHost() {
        this(config());
    }

    /** A game's config: the required appId, channel and channelOp, and one safe domain. */
    public static SdkConfig config() {
        SdkConfig config = new SdkConfig();
        config.appId = "1024";
        config.channel = "gsdk";
        config.channelOp = "bsdk";
        config.safeDomains = Collections.singletonList("game.example");
        return config;
    }

    public Object call(String json) {
        return GBridge.call(tunnel, json);
    }

    /** The data of the last message with this name. */
    public Object last(String name) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (name.equals(messages.get(i)[1])) {
                return messages.get(i)[2];
            }
        }
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public Application getApplication() {
        return RuntimeEnvironment.getApplication();
    }
}
