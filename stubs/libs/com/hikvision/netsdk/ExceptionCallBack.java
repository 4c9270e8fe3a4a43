// Stand-in for the Hikvision HCNetSDK exception callback: only the member this app implements.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
