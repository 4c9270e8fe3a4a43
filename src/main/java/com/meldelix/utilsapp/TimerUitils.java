/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative Chinese label, counting whole minutes,
 * hours or days back from now.
 */
package com.meldelix.utilsapp;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间工具
 */
public class TimerUitils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 的时间距今多久, 如 "5分钟前"; 解析不了原样返回
     */
    public static String getBeforTime(String time) {
        long then;
        try {
            // Parsed in the device's default time zone, with a new formatter on each call.
            then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return time;
        }
        // Counts whole minutes, truncated. A time in the future gives a negative count and so
        // "刚刚".
        long minutes = (System.currentTimeMillis() - then) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            // Hours and days also truncate: 150 minutes gives "2小时前" and 3000 minutes gives "2天前".
            return minutes / 60 + "小时前";
        }
        return minutes / (60 * 24) + "天前";
    }
}
