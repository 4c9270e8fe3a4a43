/*
 * Holds the relay server address and port as mutable statics, plus the drawable ids used for
 * avatar backgrounds.
 */
package com.meldelix.utils;

import com.meldelix.R;

/**
 * 常量
 */
public class Constants {
    /** 录像机视频转发服务器 */
    public static String server = "relay.server.example";
    public static int port = 8300;

    /** 头像背景色 */
    public static class COLOR {
        /**
         * There are five entries, so valid indices run from 0 to 4.
         */
        public static final int[] color = new int[]{R.drawable.contacts_bgcolor_random1,
                R.drawable.contacts_bgcolor_random2, R.drawable.contacts_bgcolor_random3,
                R.drawable.contacts_bgcolor_random4, R.drawable.contacts_bgcolor_random5};
    }
}
