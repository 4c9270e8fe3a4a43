// Stand-in for the EZVIZ SDK player: no stream here; it reports its states as the app's handler expects.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

public class EZPlayer {
    private static final int MSG_PLAY_SUCCESS = 102;
    private static final int MSG_STOP_SUCCESS = 133;
    private static final int MSG_CONNECTING = 126;
    private Handler handler;

    EZPlayer(String deviceSerial, int cameraNo) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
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
    }

    private void send(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
