/*
 * Spinning arc used as its own progress dialog. show lazily builds a titleless, non-cancelable
 * dialog 56 dp square with this view as content and a transparent window, and dismiss hides it.
 * onDraw draws a 270 degree arc and schedules the next frame only while the dialog shows.
 */
package com.meldelix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 转圈的进度框：show() 以不可取消的对话框显示，dismiss() 关闭
 */
public class CusProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Dialog mDialog;
    private float mAngle;

    public CusProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF3EBAE3);
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCancelable(false);
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            mDialog.setContentView(this, new ViewGroup.LayoutParams(size, size));
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the arc by the full stroke width so the round caps stay inside the view.
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        // At 10 degrees per frame and about 30 ms a frame, one turn takes 36 frames, roughly 1.1
        // s. The modulo keeps the start angle between 0 and 350.
        mAngle = (mAngle + 10) % 360;
        if (mDialog != null && mDialog.isShowing()) {
            postInvalidateDelayed(30);
        }
    }
}
