// Stand-in for the P2P player SDK's player: no camera here; only the members this app calls.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.Player.Source.TAlarmFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PlayerCore {
    // Camera states as PlayCoreGetCameraPlayerState reports them: 0 ready, 2 playing, 4 stopped.
    private static final int STATE_READY = 0, STATE_PLAYING = 2, STATE_STOPPED = 4;
    private int cameraState = STATE_READY;
    private boolean ppt;
    private String albumPath;
    private String albumName;

    public PlayerCore(Context context) {
    }

    public void InitParam(String name, int streamType, ImageView view) {
    }

    public void SetPPtMode(boolean ppt) {
        this.ppt = ppt;
    }

    public boolean GetIsPPT() {
        return ppt;
    }

    public void StopPPTAudio() {
        ppt = false;
    }

    public void OpenAudio() {
    }

    public synchronized boolean PlayP2P(String deviceSn, String user, String password, int channel, int streamType) {
        // The state turns to playing at once and true is returned without reaching any device,
        // whereas the SDK's player first has to connect to the camera.
        cameraState = STATE_PLAYING;
        return true;
    }

    public synchronized void Stop() {
        cameraState = STATE_STOPPED;
    }

    public synchronized int PlayCoreGetCameraPlayerState() {
        return cameraState;
    }

    /** 1 while playing, 0 otherwise. */
    public synchronized int GetPlayerState() {
        return cameraState == STATE_PLAYING ? 1 : 0;
    }

    public int GetFrameRate() {
        return 0;
    }

    public int GetFrameBitRate() {
        return 0;
    }

    public void SetPtz(int command, int speed) {
    }

    public boolean GetIsSnapVideo() {
        return false;
    }

    public TAlarmFrame CameraGetAlarmInfo() {
        return null;
    }

    public void CameraStopGetAlarmInfo() {
    }

    public void SetAlbumPath(String path) {
        SetAlbumPath(path, null);
    }

    public void SetAlbumPath(String path, String name) {
        albumPath = path;
        albumName = name;
    }

    /** Saves a small blank frame into the album path (the given name, else a time-stamped one). */
    public void SetSnapPicture(boolean snap) {
        if (!snap) {
            return;
        }
        File file = new File(albumPath, albumName != null ? albumName : System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // This writes a blank 64 by 36 image, not a picture of the video stream as the
                // SDK's snapshot does.
                Bitmap.createBitmap(64, 36, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
