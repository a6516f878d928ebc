package com.bytedance.ttgame.module.webview.api.aidl;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** A command that answers at once. */
public interface SyncCommand extends Command {
    HashMap<Object, Object> execute(Context context, Map<Object, Object> map);
}
