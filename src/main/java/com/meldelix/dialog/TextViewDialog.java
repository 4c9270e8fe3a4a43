/*
 * A SampleDialog preset to the dialog_textview layout, shown with the caller's theme.
 */
package com.meldelix.dialog;

import android.content.Context;

import com.meldelix.R;

/**
 * 显示一段文字(dialog_tv)的对话框
 */
public class TextViewDialog extends SampleDialog {

    public TextViewDialog(Context context, int theme) {
        super(context, theme, R.layout.dialog_textview);
    }
}
