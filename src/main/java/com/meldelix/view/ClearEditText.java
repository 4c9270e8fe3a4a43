/*
 * An EditText that draws its own grey round clear button as its right compound drawable and
 * empties the text when that button is tapped. Focus changes and text changes both call
 * updateClearIcon, which shows the button only while the field is focused and non-empty.
 */
package com.meldelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示 ×，点击清空
 */
public class ClearEditText extends EditText {
    private Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18dp in pixels, for example 27px at density 1.5.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        ShapeDrawable clear = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // getWidth here is the Shape's own width, which ShapeDrawable sets from its
                // bounds, so r is half the icon size.
                float r = getWidth() / 2;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFBBBBBB);
                canvas.drawCircle(r, r, r, paint);
                paint.setColor(0xFFFFFFFF);
                paint.setStrokeWidth(r / 5);
                float d = r * 0.4f;
                canvas.drawLine(r - d, r - d, r + d, r + d, paint);
                canvas.drawLine(r + d, r - d, r - d, r + d, paint);
            }
        });
        // setCompoundDrawables uses the bounds as they are set, so the drawable needs them before
        // it is attached.
        clear.setBounds(0, 0, size, size);
        mClear = clear;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // EditText's constructor can call onTextChanged and onFocusChanged before this class's
        // fields are assigned, so mClear may still be null.
        if (mClear == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Drawables are swapped only when the button's visibility actually changes, and the left,
        // top and bottom drawables are kept.
        if ((d[2] == mClear) != show) {
            setCompoundDrawables(d[0], d[1], show ? mClear : null, d[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the start of the right compound padding to the inner padding
        // edge, which covers the drawable and its padding. It counts only while the button is
        // shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClear
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing the text fires onTextChanged, which hides the button again.
            setText("");
        }
        // The event still goes on to EditText, so normal focus and cursor handling run as well.
        return super.onTouchEvent(event);
    }
}
