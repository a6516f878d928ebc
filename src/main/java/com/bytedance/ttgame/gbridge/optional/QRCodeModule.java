/*
 * Forwards a bridge request for a QR-code scan to the QR-code service and reports the outcome as a
 * scanQRCodeResult event on this module's tunnel. scanQRCode registers the event name first, then
 * submits the scan to an executor from the main internal service, so the bridge call returns
 * before scanning begins. Either callback fills one shared JSONObject and sends it: success
 * carries result, failure carries code and message.
 */
package com.bytedance.ttgame.gbridge.optional;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.gbridge.plugin.ComponentsHelper;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.qrcode.api.IQRCodeService;
import com.bytedance.ttgame.module.qrcode.api.IScanResultCallback;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class QRCodeModule implements BaseModule {
    private static final String SCAN_QRCODE_RESULT_EVENT = "scanQRCodeResult";
    String mTunnel;
    private IApplicationProvider mGameApplication;

    public QRCodeModule(String mTunnel, IApplicationProvider application) {
        this.mTunnel = mTunnel;
        this.mGameApplication = application;
    }

    @GBridgeMethod(callName = "requestScanQRCode")
    public void scanQRCode() {
        JSONObject object = new JSONObject();
        // Registered before the task is submitted, so the event exists before either callback can
        // send it.
        GBridgeManager.registerEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT);
        // The value 3 is passed unchanged to pick the executor. The scan runs there instead of on
        // the caller's thread.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3)
                .submit(() -> {
                    IQRCodeService qrCodeService = ComponentsHelper.getComponent(IQRCodeService.class);
                    // The current activity is read when the task runs, not when the bridge call
                    // arrives.
                    qrCodeService.scanQRCode(mGameApplication.getCurrentActivity(), new IScanResultCallback() {
                        @Override
                        public void onSuccess(@Nullable String content) {
                            // content is annotated Nullable and is stored under result through
                            // BaseModule.add exactly as received.
                            BaseModule.add(object, "result", content);
                            GBridgeManager.sendEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT, object);
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {
                            // On failure the service's error code and message are sent in place of
                            // a result.
                            BaseModule.add(object, "code", errorCode);
                            BaseModule.add(object, "message", message);
                            GBridgeManager.sendEvent(mTunnel, SCAN_QRCODE_RESULT_EVENT, object);
                        }
                    });
                });
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
