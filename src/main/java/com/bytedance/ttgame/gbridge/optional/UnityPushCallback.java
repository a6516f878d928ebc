package com.bytedance.ttgame.gbridge.optional;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushCallback;

/**
 * The game's push callback, handed to the push service by OptionalModuleCompat.addPushCallback.
 */
public class UnityPushCallback implements IPushCallback {

    private final Context context;

    public UnityPushCallback(Context context) {
        this.context = context;
    }
}
