package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.rocketapi.SdkConfig;

import java.util.concurrent.ExecutorService;

public interface ICoreInternalService {

    Context getAppContext();

    SdkConfig getSdkConfig();

    /** A background executor, one for each type asked. */
    ExecutorService getExecutor(int type);

    /** The channel a link install brought, or empty when none did. */
    String getPangoLinkChannel(Context context);
}
