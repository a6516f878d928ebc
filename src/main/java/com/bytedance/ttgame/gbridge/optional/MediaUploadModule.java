package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;

/**
 * The optional MediaUpload module's place on the tunnel; its bridge calls join it with the module.
 */
public class MediaUploadModule implements BaseModule {

    private String mTunnel;
    private IApplicationProvider mApplication;

    public MediaUploadModule(String tunnel, IApplicationProvider application) {
        this.mTunnel = tunnel;
        this.mApplication = application;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
