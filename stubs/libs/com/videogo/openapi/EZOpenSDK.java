// Stand-in for the EZVIZ open SDK: no camera cloud here; only the members this app calls.
package com.videogo.openapi;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String token) {
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) {
        return true;
    }

    /** Writes a small blank frame to a temporary JPEG and returns its file:// URL. */
    public String captureCamera(String deviceSerial, int cameraNo) throws IOException {
        File file = File.createTempFile("capture_" + cameraNo + "_", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            Bitmap.createBitmap(64, 36, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return "file://" + file.getAbsolutePath();
    }
}
