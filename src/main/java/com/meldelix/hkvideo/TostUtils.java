/*
 * Shows a short Toast with the given text in the given context.
 */
package com.meldelix.hkvideo;

import android.content.Context;
import android.widget.Toast;

public class TostUtils {

    public static void showTost(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
