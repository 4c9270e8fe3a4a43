// Stand-in for the Hikvision HCNetSDK: no device here; only the members this app calls.
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private int nextUserId;
    private int nextPlayHandle;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean NET_DVR_Init() {
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        return true;
    }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) {
        return true;
    }

    public int NET_DVR_GetLastError() {
        return 0;
    }

    /** No resolve server is reachable here: the call succeeds and leaves the address empty. */
    public boolean NET_DVR_GetDVRIPByResolveSvr_EX(String serverIp, short serverPort, String dvrName, short dvrNameLen,
                                                    String serialNumber, short serialLen, NET_DVR_RESOLVE_DEVICEINFO info) {
        return true;
    }

    /** Any account logs in; the device reports one analog channel. */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        info.byStartChan = 1;
        info.byChanNum = 1;
        return nextUserId++;
    }

    public boolean NET_DVR_Logout_V30(int userId) {
        return true;
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        return true;
    }

    /** Starts a live view of the channel into the holder (called by PlaySurfaceView); no frames come. */
    public synchronized int NET_DVR_RealPlay(int userId, int channel, SurfaceHolder holder) {
        return nextPlayHandle++;
    }

    public boolean NET_DVR_StopRealPlay(int playHandle) {
        return true;
    }
}
