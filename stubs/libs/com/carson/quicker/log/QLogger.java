// Stand-in for the bundled quicker library's logger: only the members this app calls.
package com.carson.quicker.log;

import android.util.Log;

public class QLogger {
    private static final String TAG = "QLogger";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
