/*
 * Gathers UI helpers around the application context from BaseApplication: resources, colors, a
 * main-thread Handler, dp and sp conversion, screen width and hiding the soft keyboard.
 */
package com.meldelix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meldelix.base.BaseApplication;

/**
 * 和界面相关的工具方法
 */
public class UIUtils {
    /**
     * Bound to the main Looper, so runnables posted through it run on the UI thread whichever
     * thread posts them.
     */
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static int getColor(int colorResID) {
        return getResource().getColor(colorResID);
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public static int dip2Px(int dip) {
        // Uses the application context's density, with the same rounding as DensityUtil.dip2px.
        return DensityUtil.dip2px(getContext(), dip);
    }

    public static int sp2px(Context context, int sp) {
        // scaledDensity also includes the user's font-size setting. 14sp at 2.0 gives 28.5, which
        // truncates to 28.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels from the current display metrics, so it follows the orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 隐藏软键盘
     */
    public static void hindKeyBorad(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view only supplies the window token. Flag 0 hides the keyboard even if it was shown
        // explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
