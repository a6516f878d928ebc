package com.bytedance.ttgame.module.qrcode.api;

import android.app.Activity;

/** Scans a QR code with the camera. */
public interface IQRCodeService {
    void scanQRCode(Activity activity, IScanResultCallback callback);
}
