/*
 * Reads and writes strings in the app's default SharedPreferences, looked up from the given
 * context on each call. apply makes a write visible at once and saves it to disk in the
 * background.
 */
package com.meldelix.utilstv;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings in the app's default preferences (custom_domain, profile, the screens' caches).
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
