/*
 * Tests the QR scan call with a generated camera frame instead of a camera. frame draws a QR code
 * of the text into a PNG temp file. scan points the scan at that file through the qrcode.frame
 * system property, sends requestScanQRCode, and polls for the scanQRCodeResult message, since the
 * result arrives after call returns. The property is cleared after each test so that no frame
 * carries over.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bytedance.ttgame.gbridge.BridgeHost;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class QRCodeModuleTest {

    private final BridgeHost host = new BridgeHost();

    /** The camera's frame: a PNG with the text's QR code. */
    private static String frame(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // BitMatrix.get takes x then y, matching setPixel, so the code is not transposed.
                if (matrix.get(x, y)) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is passed; PNG is lossless, so the value does not change the pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private JSONObject scan(String framePath) throws Exception {
        // Must be set before the call, because the scan looks for the frame at this path.
        System.setProperty("qrcode.frame", framePath);
        host.call("{\"callName\":\"requestScanQRCode\",\"params\":{}}");
        long end = System.currentTimeMillis() + 5000;
        // Polls up to 5000 ms; returns null if no result arrived in time.
        while (host.last("scanQRCodeResult") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return (JSONObject) host.last("scanQRCodeResult");
    }

    @After
    public void noFrame() {
        // System properties outlive a test, so this stops a frame path reaching the next test.
        System.clearProperty("qrcode.frame");
    }

    @Test
    public void aScannedCodeArrivesAsTheResult() throws Exception {
        JSONObject result = scan(frame("https://game.example/login?ticket=42"));
        assertEquals("https://game.example/login?ticket=42", result.getString("result"));
        // A successful scan carries the text under result and has no code key.
        assertFalse(result.has("code"));
    }

    @Test
    public void noFrameFails() throws Exception {
        // A missing frame file gives code 1.
        assertEquals(1, scan("/no/such/frame.png").getInt("code"));
    }
}
