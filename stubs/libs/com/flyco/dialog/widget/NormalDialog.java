// Stand-in for FlycoDialog's NormalDialog: only the members this app calls.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/** A rounded dialog with a title, a line under it, a message and one or more buttons. */
public class NormalDialog extends Dialog {
    private String title = "";
    private String content = "";
    private float cornerRadius;
    private int titleTextColorRes;
    private float titleTextSize = 18;
    private int titleLineColorRes;
    private float titleLineHeight = 1;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定"};
    private OnBtnClickL[] listeners = {};

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /** Corner radius in dp. */
    public NormalDialog cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    /** Colour resource of the title, as the callers pass it. */
    public NormalDialog titleTextColor(int colorRes) {
        titleTextColorRes = colorRes;
        return this;
    }

    /** Title size in sp. */
    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /** Colour resource of the line under the title, as the callers pass it. */
    public NormalDialog titleLineColor(int colorRes) {
        titleLineColorRes = colorRes;
        return this;
    }

    /** Line height in dp. */
    public NormalDialog titleLineHeight(float titleLineHeight) {
        this.titleLineHeight = titleLineHeight;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    /** The n-th listener is called by the n-th button. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(cornerRadius * density);
        box.setBackground(bg);

        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        // This stub reads the argument as a colour resource id, unlike FlycoDialog, whose
        // titleTextColor takes the colour value itself; left unset here, id 0 makes
        // ContextCompat.getColor throw.
        titleView.setTextColor(ContextCompat.getColor(ctx, titleTextColorRes));
        titleView.setPadding(pad, pad, pad, pad);
        box.addView(titleView);
        View line = new View(ctx);
        line.setBackgroundColor(ContextCompat.getColor(ctx, titleLineColorRes));
        box.addView(line, new LinearLayout.LayoutParams(-1, Math.max(1, (int) (titleLineHeight * density))));
        TextView contentView = new TextView(ctx);
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(pad, pad, pad, pad);
        box.addView(contentView);

        LinearLayout buttons = new LinearLayout(ctx);
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            TextView btn = new TextView(ctx);
            btn.setText(btnTexts[i]);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setTextColor(0xFF0091EA);
            btn.setPadding(0, pad, 0, pad);
            // If a button has no listener, this stub throws: an index past the array gives
            // ArrayIndexOutOfBoundsException and a null entry gives NullPointerException.
            // FlycoDialog instead dismisses the dialog when a button has no listener.
            btn.setOnClickListener(v -> listeners[index].onBtnClick());
            buttons.addView(btn, new LinearLayout.LayoutParams(0, -2, 1));
        }
        box.addView(buttons);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (ctx.getResources().getDisplayMetrics().widthPixels * 0.85f), -2);
    }
}
