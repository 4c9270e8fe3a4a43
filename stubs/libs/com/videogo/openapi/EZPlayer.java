// Stand-in for the EZVIZ SDK player: no stream here; it reports its states as the app's handler expects.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_STOP_SUCCESS = 133;
    private static final int MSG_CONNECTING = 126;
    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder holder;
    private String verifyCode;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        send(MSG_CONNECTING);
        send(MSG_PLAY_SUCCESS);
        return true;
    }

    public boolean stopRealPlay() {
        send(MSG_STOP_SUCCESS);
        return true;
    }

    public void release() {
        handler = null;
        holder = null;
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
