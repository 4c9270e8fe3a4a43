/*
 * Reads and writes strings and booleans in the private "config" SharedPreferences file, opened
 * from the given context on each call. These keys are separate from PreferenceUtils, which uses
 * the default preferences file.
 */
package com.meldelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the "config" preferences file.
 */
public class SpTools {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value but no write error is reported.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
