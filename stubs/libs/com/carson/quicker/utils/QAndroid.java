// Stand-in for the bundled quicker library's Android helpers: only the members this app calls.
package com.carson.quicker.utils;

import android.content.Context;

public class QAndroid {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
