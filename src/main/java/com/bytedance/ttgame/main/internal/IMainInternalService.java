package com.bytedance.ttgame.main.internal;

import android.content.Context;

public interface IMainInternalService extends ICoreInternalService {

    /** A context whose configuration carries the SDK's language. */
    Context changeContextLocale(Context context);
}
