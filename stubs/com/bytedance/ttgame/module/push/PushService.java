/*
 * Stand-in for the push module, which wraps the push vendors' SDKs and servers: it keeps the
 * callbacks it is given; no notification arrives here.
 */
package com.bytedance.ttgame.module.push;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushService implements IPushService {

    private final List<IPushCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addPushCallback(IPushCallback callback) {
        callbacks.add(callback);
    }
}
