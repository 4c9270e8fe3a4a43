// Stand-in for the Hikvision HCNetSDK resolve result: only the fields this app reads.
package com.hikvision.netsdk;

public class NET_DVR_RESOLVE_DEVICEINFO {
    public byte[] sGetIP = new byte[64];
    public int dwPort;
}
