/*
 * Five-star integer rating bar. The constructor builds one star path, onDraw stamps it five times
 * and fills the first mRating, and touches set the rating from the x position. A cancelled gesture
 * restores the rating it started with, and the listener hears only on finger up.
 */
package com.meldelix.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 整数评分条：5 颗星，点击或滑动选择，抬起时回调 RatingListener
 */
public class ProperRatingBar extends View {
    private static final int TOTAL = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final float mSize;
    private final float mGap;
    private int mRating;
    private int mRatingBeforeTouch;
    private RatingListener mListener;

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSize = 28 * density;
        mGap = 8 * density;
        float r = mSize / 2;
        // Ten vertices 36 degrees apart, starting straight up and alternating between the full
        // radius and 0.4 of it, inside an mSize box centred at (r, r).
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (len * Math.cos(a));
            float y = r + (float) (len * Math.sin(a));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        mRating = Math.max(0, Math.min(TOTAL, rating));
        invalidate();
    }

    public void setListener(RatingListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is five stars and four gaps, 5 * 28 + 4 * 8 = 172 dp, plus padding.
        setMeasuredDimension(resolveSize((int) (TOTAL * mSize + (TOTAL - 1) * mGap) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) mSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < TOTAL; i++) {
            mPaint.setColor(i < mRating ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
            canvas.translate(mSize + mGap, 0);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mRatingBeforeTouch = mRating;
        }
        if (action == MotionEvent.ACTION_CANCEL) {
            setRating(mRatingBeforeTouch);
            return true;
        }
        // Each star and the gap after it count as one slot. At density 1 a slot is 36 px, so an x
        // of 40 past the left padding gives 40 / 36 = 1, which is rating 2. setRating clamps the
        // result to 0 to 5.
        setRating((int) ((event.getX() - getPaddingLeft()) / (mSize + mGap)) + 1);
        if (action == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onRatePicked(this);
        }
        // Returns true for every event so the moves and the up of the gesture arrive.
        return true;
    }
}
