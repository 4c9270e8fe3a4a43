/*
 * Draws letters stacked evenly over its height and maps a finger's y position to one of them.
 * onTouchEvent tracks the chosen index in mChoose, redraws on each change and reports through the
 * overridable hooks onLetter and onLetterUp. Subclasses can replace the letters array.
 */
package com.meldelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：手指按下或滑过时报告所在的字母
 */
public class MySideBar extends View {
    protected String[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");
    /**
     * -1 means no finger is down. Any other value is an index into letters and is drawn
     * highlighted.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChoose != -1) {
            // A light shade behind the whole bar shows while a finger is on it.
            canvas.drawColor(0x22000000);
        }
        float cell = (float) getHeight() / letters.length;
        // Text is 80% of a row, capped at 14sp.
        mPaint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        float baseline = cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < letters.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF3399FF : 0xFF666666);
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            onLetterUp();
            return true;
        }
        // Finds the row from y. With 26 letters on a 520px bar, y = 130 gives 6.5, which truncates
        // to 6. The cast truncates toward zero, so a y up to one row above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * letters.length);
        // Repeat reports for the same letter are skipped, and rows below the bar fall out of range
        // and are ignored.
        if (index != mChoose && index >= 0 && index < letters.length) {
            mChoose = index;
            invalidate();
            onLetter(letters[index]);
        }
        return true;
    }

    /**
     * Subclasses override this to report elsewhere; the base class sends it to the
     * OnTouchingLetterChangedListener.
     */
    protected void onLetter(String letter) {
        if (mListener != null) {
            mListener.onTouchingLetterChanged(letter);
        }
    }

    /**
     * Does nothing in the base class.
     */
    protected void onLetterUp() {
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
