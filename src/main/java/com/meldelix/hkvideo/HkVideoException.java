/*
 * Turns an HCNetSDK error code into a ToastException for the user. Code 0 returns normally, codes
 * 1, 7, 11 and 96 each get their own Chinese message, and every other code gets a generic
 * device-error message.
 */
package com.meldelix.hkvideo;

import com.meldelix.dataservice.customexception.ToastException;

public class HkVideoException {
    public static void APIException(int error) throws ToastException {
        String msg = null;

        switch (error) {
            case 0:
                return;
            case 1:
                msg = "用户名密码错误";
                break;
            case 7:
                msg = "连接设备失败,设备不在线或网络异常";
                break;
            case 11:
                msg = "这路视频没有连接摄像头";
                break;
            case 96:
                msg = "设备没有注册到ddns上";
                break;
            default:
                msg = "设备异常";
                break;

        }

        throw new ToastException(msg);
    }
}
