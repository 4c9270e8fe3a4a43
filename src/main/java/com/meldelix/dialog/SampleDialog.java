/*
 * A Dialog that inflates one layout in its constructor and uses it as its content. The
 * two-argument form uses R.layout.dialog_sample, and subclasses pass their own layout id.
 */
package com.meldelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.meldelix.R;

/**
 * 以布局为内容的对话框, getCustomView 得到布局的view
 */
public class SampleDialog extends Dialog {
    private View customView;

    public SampleDialog(Context context, int theme) {
        this(context, theme, R.layout.dialog_sample);
    }

    public SampleDialog(Context context, int theme, int layoutResID) {
        super(context, theme);
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container. The view is kept so callers can find children in it.
        customView = LayoutInflater.from(context).inflate(layoutResID, null);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
