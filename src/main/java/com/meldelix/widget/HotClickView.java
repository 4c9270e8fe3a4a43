/*
 * Shows a bitmap scaled and centred in the view and reports taps in the bitmap's own pixel
 * coordinates. place computes the scale and offsets from the current size and fit mode. onDraw
 * uses them to draw, and onTouchEvent uses them in reverse to map a tap back onto the image.
 */
package com.meldelix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 显示一张平面图，点击时以图片自身的像素坐标报告点击位置
 */
public class HotClickView extends View {
    /** setImageBitmap 的缩放方式：按宽铺满、按高铺满，其它值为整张图完整显示 **/
    private static final short FIT_WIDTH = 1;
    private static final short FIT_HEIGHT = 2;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int mTouchSlop;
    private Bitmap mBitmap;
    private short mFit;
    private float mScale = 1;
    private float mLeft;
    private float mTop;
    private float mDownX;
    private float mDownY;
    private OnClickListener mListener;

    public HotClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setImageBitmap(Bitmap bitmap, short fit) {
        mBitmap = bitmap;
        mFit = fit;
        requestLayout();
        invalidate();
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the bitmap's aspect ratio at the given width; a 2000 by 1000 bitmap in a
        // view 1080 wide asks for 540.
        int height = mBitmap == null ? 0 : width * mBitmap.getHeight() / mBitmap.getWidth();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private void place() {
        float sw = (float) getWidth() / mBitmap.getWidth();
        float sh = (float) getHeight() / mBitmap.getHeight();
        // Any fit value other than 1 or 2 picks the smaller factor, so the whole image shows.
        // Filling one side can make the offsets below negative, cropping the other side equally.
        mScale = mFit == FIT_WIDTH ? sw : mFit == FIT_HEIGHT ? sh : Math.min(sw, sh);
        mLeft = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mTop = (getHeight() - mBitmap.getHeight() * mScale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        place();
        int save = canvas.save();
        canvas.translate(mLeft, mTop);
        canvas.scale(mScale, mScale);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mBitmap != null && mListener != null
                && Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
            // Recomputes placement in case the size changed since the last draw. With scale 0.54
            // and zero offsets, a tap at (540, 270) maps to bitmap pixel (1000, 500).
            place();
            float x = (event.getX() - mLeft) / mScale;
            float y = (event.getY() - mTop) / mScale;
            if (x >= 0 && y >= 0 && x <= mBitmap.getWidth() && y <= mBitmap.getHeight()) {
                mListener.OnClick(x, y);
            }
        }
        // Always consumes the event so the up of the same gesture arrives. Taps that move by the
        // slop or more, or land outside the image, report nothing.
        return true;
    }

    public interface OnClickListener {
        void OnClick(float x, float y);
    }
}
