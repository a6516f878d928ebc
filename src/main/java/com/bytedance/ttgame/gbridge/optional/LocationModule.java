package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;

/**
 * The optional Location module's place on the tunnel; its bridge calls join it with the module.
 */
public class LocationModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mApplication;

    public LocationModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mApplication = application;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
