/*
 * Receives a QR scan's outcome: the decoded text, or an error code and message.
 */
package com.bytedance.ttgame.module.qrcode.api;

public interface IScanResultCallback {

    void onSuccess(String content);

    void onFailed(int errorCode, String message);
}
