// Stand-in for Umeng analytics: the served SDK's class files lack the stack map frames a JVM
// verifier needs, so it can't run under Robolectric; no analytics service here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
