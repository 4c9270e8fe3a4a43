// Stand-in for the Hikvision HCNetSDK device-info structure: only the fields this app reads.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byStartChan;
    public byte byChanNum;
    public byte byStartDChan;
    public byte byIPChanNum;
    public byte byHighDChanNum;
}
