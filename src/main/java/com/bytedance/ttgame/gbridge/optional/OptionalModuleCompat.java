/*
 * Exposes bridge calls that each build one optional feature module and register it with
 * GBridgeManager. Every module built here gets the same tunnel string and application provider
 * this object was constructed with, so all of them use its channel. The static
 * isOptionalModuleEnabled lets callers check whether a service interface, named by one of the
 * SERVICE_ constants, can be loaded and is provided by Rocket. The static addPushCallback attaches
 * a push callback directly to the push service, without any module registration.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.content.Context;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.optional.im.ImModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.rocketapi.Rocket;

public class OptionalModuleCompat implements BaseModule {
    /**
     * Fully qualified interface names, resolved by Class.forName in isOptionalModuleEnabled or
     * looked up through ComponentsHelper, so each must match its interface name exactly.
     */
    public static final String SERVICE_SHARE = "com.bytedance.ttgame.module.share.api.IShareService";
    public static final String SERVICE_PUSH = "com.bytedance.ttgame.module.push.api.IPushService";
    public static final String SERVICE_IM = "com.bytedance.ttgame.module.im.api.IIMService";
    public static final String SERVICE_UDP = "com.bytedance.ttgame.module.udp.api.IUdpService";
    public static final String SERVICE_RTC = "com.bytedance.ttgame.module.rtc.api.IRtcService";
    public static final String SERVICE_RN = "com.bytedance.ttgame.module.rn.api.IRNService";
    public static final String SERVICE_MEDIAUPLOAD = "com.bytedance.ttgame.module.mediaupload.api.IMediaUploadService";
    /**
     * Bridge tunnel handed to every module registered here and returned by getBridgeTunnel.
     */
    private String mTunnel;
    private IApplicationProvider mApplication;

    public OptionalModuleCompat(String mTunnel, IApplicationProvider application) {
        this.mTunnel = mTunnel;
        this.mApplication = application;
    }

    /**
     * Returns true only when the named class loads and Rocket returns a non-null component for it.
     * An absent class throws ClassNotFoundException, which is caught here: its stack trace is
     * printed and false is returned, so a missing optional library reads as disabled instead of
     * failing the caller.
     */
    public static boolean isOptionalModuleEnabled(String service) {
        boolean enable = false;
        try {
            Class<?> serviceClass = Class.forName(service);
            if (Rocket.getInstance().getComponent(serviceClass) != null) {
                enable = true;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }

    /**
     * Each register method builds a new module instance on every call, so calling it twice hands
     * GBridgeManager two separate objects with the same tunnel.
     */
    @GBridgeMethod(callName = "registerRTC")
    public void registerRTCModule() {
        SdkLog.v("SdkInteraction","registerRTCModule");
        GBridgeManager.registerModule(new RTCModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerVoice")
    public void registerVoiceModule() {
        SdkLog.v("SdkInteraction","registerVoiceModule");
        GBridgeManager.registerModule(new VoiceModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerDownload")
    public void registerDownloadModule() {
        SdkLog.v("SdkInteraction","registerDownloadModule");
        GBridgeManager.registerModule(new DownloadModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerUpgrade")
    public void registerUpgrade() {
        SdkLog.v("SdkInteraction","registerUpgradeModule");
        GBridgeManager.registerModule(new UpgradeModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerShare")
    public void registerShareModule() {
        SdkLog.v("SdkInteraction","registerShareModule");
        GBridgeManager.registerModule(new ShareModule(mTunnel, mApplication));
    }

    /**
     * Bridge callers use the callName registerReplay, which differs from this Java method name.
     */
    @GBridgeMethod(callName = "registerReplay")
    public void registerScreenRecordModule() {
        SdkLog.v("SdkInteraction", "registerScreenRecordModule");
        GBridgeManager.registerModule(new ScreenRecordModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerRating")
    public void registerRatingModule() {
        SdkLog.v("SdkInteraction","registerRatingModule");
        GBridgeManager.registerModule(new RatingModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerTranslate")
    public void registerTranslateModule() {
        SdkLog.v("SdkInteraction","registerTranslateModule");
        GBridgeManager.registerModule(new TranslateModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerAd")
    public void registerAdModule() {
        SdkLog.v("SdkInteraction","registerAdModule");
        GBridgeManager.registerModule(new AdModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerUdp")
    public void registerUdpModule() {
        SdkLog.v("SdkInteraction","registerUdpModule");
        GBridgeManager.registerModule(new UdpModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerGPMMonitor")
    public void registerGPMMonitorModule() {
        SdkLog.v("SdkInteraction", "registerGPMMonitor");
        GBridgeManager.registerModule(new GPMMonitorModule(mTunnel, mApplication));
    }

    /**
     * Static, so it needs only a Context and no instance of this class. It looks the push service
     * up by the SERVICE_PUSH name, casts the result to IPushService, and adds a UnityPushCallback
     * built from the given context.
     */
    public static void addPushCallback(Context context) {
        IPushService pushService = (IPushService) ComponentsHelper.getComponent(SERVICE_PUSH);
        pushService.addPushCallback(new UnityPushCallback(context));
    }

    @GBridgeMethod(callName = "registerReactNative")
    public void registerReactNativeModule() {
        SdkLog.v("SdkInteraction","registerReactNative");
        GBridgeManager.registerModule(new ReactNativeModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerMediaUpload")
    public void registerMediaUpload(){
        SdkLog.v("SdkInteraction","registerMediaUpload");
        GBridgeManager.registerModule(new MediaUploadModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerIm")
    public void registerImModule() {
        SdkLog.v("SdkInteraction","registerImModule");
        GBridgeManager.registerModule(new ImModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerEmoticon")
    public void registerEmoticonModule() {
        SdkLog.v("SdkInteraction","registerEmoticonModule");
        GBridgeManager.registerModule(new EmoticonModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerLocation")
    public void registerLocationModule() {
        SdkLog.v("SdkInteraction","registerLocationModule");
        GBridgeManager.registerModule(new LocationModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerAdjust")
    public void registerAdjust() {
        SdkLog.v("SdkInteraction","registerAdjust");
        GBridgeManager.registerModule(new AdjustModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerDebugSdk")
    public void registerDebugSdkModule() {
        SdkLog.v("SdkInteraction","registerDebugSdkModule");
        GBridgeManager.registerModule(new DebugSdkModule(mTunnel, mApplication));
    }

    @GBridgeMethod(callName = "registerPush")
    public void registerPush() {
        SdkLog.v("SdkInteraction","registerPush");
        GBridgeManager.registerModule(new PushModule(mTunnel, mApplication));
    }

    /**
     * Returns the constructor's tunnel, the same one passed to every module this class registers.
     */
    @Override
    public String getBridgeTunnel() {
        return this.mTunnel;
    }

}
