// Stand-in for the Hikvision PlayM4 player: no decoder here; only the members this app calls.
package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

public class Player {
    private static final Player INSTANCE = new Player();

    public static Player getInstance() {
        return INSTANCE;
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return port >= 0;
    }

    public boolean freePort(int port) {
        return port >= 0;
    }
}
