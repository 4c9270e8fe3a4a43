/*
 * Writes info-level messages under one fixed log tag.
 */
package com.meldelix.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "hgy";

    public static void sf(String msg) {
        // A null message is logged as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }
}
