/*
 * Turns a numeric server result code into a thrown exception carrying Chinese user text. Each of
 * the six methods holds its own code table and always ends by throwing, never by returning. Codes
 * 2011, 2012 and 2013 raise AccessTokenException, and every other code raises a plain
 * ToastException. Unlisted codes fall back to "Return Code:" plus the number, so 2012 passed to
 * ForgetException throws AccessTokenException with the message "Return Code:2012". Each message is
 * first written to the error log under the tag "msg".
 */
package com.meldelix.dataservice.customexception;

import android.util.Log;

public class SWUtils {
    /**
     * General table: network codes -1 and -2, 1xxx authorisation and remote-service errors, 2xxx
     * packet, signature, service and session errors, 3xxx login errors, plus 404. A call acts as
     * an exit: for example, 3009 (wrong password) throws ToastException, while 2013 (account
     * logged in on another device) throws AccessTokenException.
     */
    public static void APIException(int code) throws ToastException{
        String msg;
        switch (code) {
            // Here both -1 and -2 mean the network is unavailable. The other methods list only -1,
            // so -2 passed to them gets the default text.
            case -1:
                msg = "网络不可用";
                break;
            case -2:
                msg = "网络不可用";
                break;
            case 1001:
                msg = "SP-AUTH为空";
                break;
            case 1002:
                msg = "客户端未授权";
                break;
            case 1003:
                msg = "远程服务出错";
                break;
            case 2001:
                msg = "编码错误";
                break;
            case 2002:
                msg = "数据包不是合法的json格式";
                break;
            case 2003:
                msg = "数据包结构错误";
                break;
            case 2004:
                msg = "头部参数不正确";
                break;
            case 2005:
                msg = "service_name参数错误";
                break;
            case 2006:
                msg = "签名校验错误";
                break;
            case 2007:
                msg = "调用的服务未授权或不存在";
                break;
            case 2008:
                msg = "服务组件实例不存在";
                break;
            case 2009:
                msg = "服务组件实例方法不存在";
                break;
            case 2010:
                msg = "服务组件实例调用异常";
                break;
            // Codes 2011 to 2013 concern the session id: missing, invalid, or the account logged
            // in elsewhere. These are the three rethrown as AccessTokenException below.
            case 2011:
                msg = "缺少session_id参数";
                break;
            case 2012:
                msg = "无效的session_id";
                break;
            case 2013:
                msg = "账户已在其他设备登陆";
                break;
            case 2014:
                msg = "服务缺少角色";
                break;

            case 3001:
                msg = "登陆类型参数为空";
                break;
            case 3002:
                msg = "登陆类型参数取值非法";
                break;
            case 3003:
                msg = "登陆账号为空";
                break;
            case 3004:
                msg = "密码为空";
                break;
            case 3005:
                msg = "手机号码为空";
                break;
            case 3006:
                msg = "短信验证码为空";
                break;
            case 3007:
                msg = "短信验证发送序号为空";
                break;
            case 3008:
                msg = "账号不存在";
                break;
            case 3009:
                msg = "密码错误";
                break;
            case 3010:
                msg = "登陆失败";
                break;
            case 3011:
                msg = "短信验证码错误";
                break;
            case 404:
                msg = "服务器404错误";
                break;
            // Any code not listed, including 0, still throws; for example, 5000 gives the message
            // "Return Code:5000".
            default:
                msg = "Return Code:" + code;
        }
        Log.e("msg","msg:"+msg);
        // AccessTokenException extends ToastException, so a catch for ToastException also takes
        // these codes, and a separate catch for AccessTokenException must come before it.
        if (2011==code||2012==code||2013==code) {
            throw new AccessTokenException(msg);
        }else {
            throw new ToastException(msg);
        }
    }

    /**
     * Phone and SMS-sending table: 3001 means the number is empty, 3002 bad format, 3003 send
     * limit exceeded, and 3004 number not registered.
     */
    public static void ForgetException(int code) throws ToastException{
        String msg;
        switch (code) {
            case -1:
                msg = "网络不可用";
                break;
            case 3001:
                msg = "手机号码为空";
                break;
            case 3002:
                msg = "手机号码格式不正确";
                break;

            case 3003:
                msg = "发送次数超过限制";
                break;
            case 3004:
                msg = "手机号码未注册";
                break;
            default:
                msg = "Return Code:" + code;
        }
        Log.e("msg","msg:"+msg);
        // None of 2011 to 2013 appears in this switch, so they arrive here with "Return Code:"
        // text yet still become AccessTokenException.
        if (2011==code||2012==code||2013==code) {
            throw new AccessTokenException(msg);
        }else {
            throw new ToastException(msg);
        }
    }


    /**
     * SMS verification table: 3001 means the phone number is empty, 3002 the code is empty, 3003
     * the send sequence number is empty, and 3004 the code is wrong.
     */
    public static void CodeCompleteException(int code) throws ToastException{
        String msg;
        switch (code) {
            case -1:
                msg = "网络不可用";
                break;
            case 3001:
                msg = "手机号码为空";
                break;
            case 3002:
                msg = "短信验证码为空";
                break;

            case 3003:
                msg = "短信验证发送序号为空";
                break;
            case 3004:
                msg = "短信验证码错误";
                break;
            default:
                msg = "Return Code:" + code;
        }
        Log.e("msg","msg:"+msg);
        if (2011==code||2012==code||2013==code) {
            throw new AccessTokenException(msg);
        }else {
            throw new ToastException(msg);
        }
    }

    /**
     * Same table as ForgetException except for 3004, which here means the number is already
     * registered rather than not registered.
     */
    public static void RegistException(int code) throws ToastException{
        String msg;
        switch (code) {
            case -1:
                msg = "网络不可用";
                break;
            case 3001:
                msg = "手机号码为空";
                break;
            case 3002:
                msg = "手机号码格式不正确";
                break;

            case 3003:
                msg = "发送次数超过限制";
                break;
            case 3004:
                msg = "手机号码已被注册";
                break;
            default:
                msg = "Return Code:" + code;
        }
        Log.e("msg","msg:"+msg);
        if (2011==code||2012==code||2013==code) {
            throw new AccessTokenException(msg);
        }else {
            throw new ToastException(msg);
        }
    }

    /**
     * Password change table: 3001 to 3003 mean a missing user id, old password or new password.
     * 3004 means the user is not found, 3005 that the user is not the one logged in, 3006 that the
     * old password is wrong, and 3007 that the new password's format is rejected.
     */
    public static void RestPasswordException(int code) throws ToastException{
        String msg;
        switch (code) {
            case -1:
                msg = "网络不可用";
                break;
            case 3001:
                msg = "用户ID为空";
                break;
            case 3002:
                msg = "旧密码为空";
                break;

            case 3003:
                msg = "新密码为空";
                break;
            case 3004:
                msg = "指定修改密码的用户不存在";
                break;
            case 3005:
                msg = "修改密码的用户不是当前登陆用户";
                break;
            case 3006:
                msg = "旧密码错误";
                break;
            case 3007:
                msg = "新密码格式不符合要求";

                break;
            default:
                msg = "Return Code:" + code;
        }
        Log.e("msg","msg:"+msg);
        if (2011==code||2012==code||2013==code) {
            throw new AccessTokenException(msg);
        }else {
            throw new ToastException(msg);
        }
    }




    /**
     * Codes 3001 to 3003 match CodeCompleteException. Here, though, 3004 means the number has no
     * account, and a wrong SMS code moves to 3005.
     */
    public static void RestException(int code) throws ToastException{
        String msg;
        switch (code) {
            case -1:
                msg = "网络不可用";
                break;
            case 3001:
                msg = "手机号码为空";
                break;
            case 3002:
                msg = "短信验证码为空";
                break;

            case 3003:
                msg = "短信验证发送序号为空";
                break;
            case 3004:
                msg = "手机号码未注册账号不存在";
                break;
            case 3005:
                msg = "短信验证码错误";
                break;
            default:
                msg = "Return Code:" + code;
        }
        Log.e("msg","msg:"+msg);
        if (2011==code||2012==code||2013==code) {
            throw new AccessTokenException(msg);
        }else {
            throw new ToastException(msg);
        }
    }

}
