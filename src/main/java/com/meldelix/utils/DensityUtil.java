/*
 * Converts dp values to pixels with the display density, rounding to the nearest pixel.
 */
package com.meldelix.utils;

import android.content.Context;

/**
 * dp和px的转换
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5 instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }
}
