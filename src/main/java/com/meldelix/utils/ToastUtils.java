/*
 * Shows short toasts on the application context taken from UIUtils.
 */
package com.meldelix.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 在应用的context上显示toast
 */
public class ToastUtils {

    public static void showToast(String msg) {
        // Toast needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 有服务器的消息就显示它, 否则显示默认消息
     */
    public static void showMessage(String msg, String defaultMsg) {
        // A null or empty server message falls back to defaultMsg.
        showToast(TextUtils.isEmpty(msg) ? defaultMsg : msg);
    }
}
