package com.meldelix.utils;

/**
 * Base64 text of bytes: standard alphabet without line breaks, or URL-safe without padding.
 */
public class Base64 {

    public String encodeToString(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

    public static String encodeBase64URLSafeString(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    }

    public static byte[] decodeBase64(String s) {
        return android.util.Base64.decode(s, android.util.Base64.URL_SAFE);
    }
}
