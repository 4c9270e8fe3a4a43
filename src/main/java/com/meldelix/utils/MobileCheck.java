package com.meldelix.utils;

import android.text.TextUtils;

/**
 * 手机号校验
 */
public class MobileCheck {

    /**
     * 1开头, 第二位3到9, 共11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches requires the whole string to fit, so "13812345678" passes while "+8613812345678"
        // or a 10-digit number fails.
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }
}
