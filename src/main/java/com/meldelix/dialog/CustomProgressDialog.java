/*
 * A ProgressDialog whose message is set once, at construction, from the given string. Everything
 * else is ProgressDialog behaviour.
 */
package com.meldelix.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的加载对话框
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, String msg) {
        super(context);
        setMessage(msg);
    }
}
