package com.meldelix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityGotoUtil {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static ActivityGotoUtil mActivityGotoUtil;

    public static ActivityGotoUtil getInstance() {
        if (mActivityGotoUtil == null) {
            synchronized (ActivityGotoUtil.class) {
                if (mActivityGotoUtil == null) {
                    mActivityGotoUtil = new ActivityGotoUtil();
                }
            }
        }
        return mActivityGotoUtil;
    }

    private ActivityGotoUtil() {
    }

    /**
     * Without FLAG_ACTIVITY_NEW_TASK, this and the other overloads lacking it need an Activity
     * context; only the msg_id overloads add the flag.
     */
    public void GoToActivity(Context mContext, Class<?> toClass) {


        Intent intent = new Intent(mContext, toClass);
        mContext.startActivity(intent);
    }

    public void GoToActivity(Context mContext, Class<?> toClass, int msg_id) {

        Intent intent = new Intent(mContext, toClass);
        Bundle b = new Bundle();
        b.putInt("msg_id", msg_id);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Puts "projectId" as an int, while the four- and five-argument overloads put it as a String;
     * the receiver must read the matching type.
     */
    public void GoToInviteActivity(Context mContext, Class<?> toClass, int project_id) {

        Intent intent = new Intent(mContext, toClass);
        Bundle b = new Bundle();
        b.putInt("projectId", project_id);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }

    /**
     * A null iscommet throws NullPointerException when unboxed for putBoolean.
     */
    public void GoToActivity(Context mContext, Class<?> toClass, int msg_id, Boolean iscommet) {
        Intent intent = new Intent(mContext, toClass);
        Bundle b = new Bundle();
        b.putInt("msg_id", msg_id);
        b.putBoolean("iscommet", iscommet);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void GoToActivity(Context mContext, Class<?> toClass, String userId) {
        Intent intent = new Intent(mContext, toClass);
        Bundle b = new Bundle();
        b.putString("userId", userId);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }

    public void GoToActivity(Context mContext, Class<?> toClass, String userId, String projectId) {
        Intent intent = new Intent(mContext, toClass);
        Bundle b = new Bundle();
        b.putString("userId", userId);
        b.putString("projectId", projectId);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }

    public void GoToActivity(Context mContext, Class<?> toClass, String userId, String projectId, String name) {
        Intent intent = new Intent(mContext, toClass);
        Bundle b = new Bundle();
        b.putString("userId", userId);
        b.putString("projectId", projectId);
        b.putString("realname", name);
        intent.putExtras(b);
        mContext.startActivity(intent);
    }
}
