/*
 * Stand-in for the QR code module, which scans with the device's camera: the camera's frame is
 * the image file named by the system property "qrcode.frame", decoded with zxing.
 */
package com.bytedance.ttgame.module.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.ttgame.module.qrcode.api.IQRCodeService;
import com.bytedance.ttgame.module.qrcode.api.IScanResultCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * Feeds the property's image pixels through a hybrid binarizer to zxing's QR reader and reports
 * the text, or code 1 when no image loads and 2 when no code decodes.
 */
public class QRCodeService implements IQRCodeService {

    static final int ERROR_NO_FRAME = 1;
    static final int ERROR_NO_CODE = 2;

    @Override
    public void scanQRCode(Activity activity, IScanResultCallback callback) {
        String path = System.getProperty("qrcode.frame");
        Bitmap frame = path == null || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            callback.onFailed(ERROR_NO_FRAME, "no camera frame at " + path);
            return;
        }
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels);
        try {
            callback.onSuccess(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (NotFoundException e) {
            callback.onFailed(ERROR_NO_CODE, "no QR code in the frame");
        } catch (ReaderException e) {
            callback.onFailed(ERROR_NO_CODE, "unreadable QR code: " + e);
        }
    }
}
