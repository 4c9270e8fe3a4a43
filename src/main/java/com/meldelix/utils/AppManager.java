/*
 * Process-wide registry of activities: addActivity records each one, and killActivity finishes and
 * drops every recorded instance of an exact class.
 */
package com.meldelix.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * activity栈管理
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束并移除指定类的activity
     */
    public void killActivity(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // An exact class match, so subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping.
                it.remove();
            }
        }
    }
}
