/*
 * Wraps android.util.Log so that a call logs only when the public LEVEL threshold is at or below
 * that call's priority. Each priority has three overloads: message only with the default tag, tag
 * plus message, and tag, message and throwable. LEVEL is a shared mutable static, so changing it
 * affects every caller at once.
 */
package com.meldelix.utilstv;

import android.util.Log;

/**
 * 综合Log实现，提供简便的打印log的接口
 * 使用方法：
 * 1、QCLog.v()打印详细信息（Verbose）
 * 2、QCLog.d()打印调试信息（Debug）
 * 3、QCLog.i()打印重要信息（Info）
 * 4、QCLog.w()打印警告信息（Warn）
 * 5、QCLog.e()打印错误信息（Error）
 */
public class QCLog {
    /**
     * With the default Integer.MAX_VALUE every check fails and nothing is logged; setting it to
     * Log.DEBUG (3) enables d, i, w and e but not v (2).
     */
    public static int LEVEL = Integer.MAX_VALUE; // default

    /**
     * Tag used by the single-argument overloads.
     */
    private static String TAG_DEFAULT = "qcec";

    public static void v(String msg) {
        // VERBOSE is the lowest priority, so v() logs only when LEVEL is VERBOSE or lower.
        if(LEVEL <= Log.VERBOSE) {
            Log.v(TAG_DEFAULT, msg);
        }
    }
    public static void v(String tag, String msg) {
        if(LEVEL <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }
    public static void v(String tag, String msg, Throwable tr) {
        if(LEVEL <= Log.VERBOSE) {
            Log.v(tag, msg, tr);
        }
    }

    public static void d(String msg) {
        if(LEVEL <= Log.DEBUG) {
            Log.d(TAG_DEFAULT, msg);
        }
    }
    public static void d(String tag, String msg) {
        if(LEVEL <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
    public static void d(String tag, String msg, Throwable tr) {
        if(LEVEL <= Log.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    public static void i(String msg) {
        if(LEVEL <= Log.INFO) {
            Log.i(TAG_DEFAULT, msg);
        }
    }
    public static void i(String tag, String msg) {
        if(LEVEL <= Log.INFO) {
            Log.i(tag, msg);
        }
    }
    public static void i(String tag, String msg, Throwable tr) {
        if(LEVEL <= Log.INFO) {
            Log.i(tag, msg, tr);
        }
    }

    public static void w(String msg) {
        if(LEVEL <= Log.WARN) {
            Log.w(TAG_DEFAULT, msg);
        }
    }
    public static void w(String tag, String msg) {
        if(LEVEL <= Log.WARN) {
            Log.w(tag, msg);
        }
    }
    public static void w(String tag, String msg, Throwable tr) {
        if(LEVEL <= Log.WARN) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String msg) {
        if(LEVEL <= Log.ERROR) {
            Log.e(TAG_DEFAULT, msg);
        }
    }
    public static void e(String tag, String msg) {
        if(LEVEL <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
    public static void e(String tag, String msg, Throwable tr) {
        if(LEVEL <= Log.ERROR) {
            Log.e(tag, msg, tr);
        }
    }
}
