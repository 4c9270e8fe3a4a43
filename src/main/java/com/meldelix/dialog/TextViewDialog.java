package com.meldelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meldelix.R;

/**
 * 显示一段文字(dialog_tv)的对话框
 */
public class TextViewDialog extends Dialog {
    private View customView;

    public TextViewDialog(Context context, int theme) {
        super(context, theme);
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
