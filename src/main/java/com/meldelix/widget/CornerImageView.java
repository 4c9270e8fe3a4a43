/*
 * Image view clipped to a rectangle whose chosen corners are rounded with an 8 dp radius.
 * setIsCornor and size changes rebuild the clip path, and draw applies it to background and image
 * alike.
 */
package com.meldelix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：可分别指定左上、右上、右下、左下四个角是否为圆角
 */
public class CornerImageView extends ImageView {
    private final Path mClip = new Path();
    private final float mRadius;
    private boolean[] mCorners = new boolean[4];

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setIsCornor(boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        mCorners = new boolean[]{leftTop, rightTop, rightBottom, leftBottom};
        updateClip();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClip();
    }

    /**
     * Fills the x and y radius pair of each corner in the order Path.addRoundRect expects:
     * top-left, top-right, bottom-right, bottom-left. With all four off, the clip is the plain
     * rectangle. Before the first layout, width and height are 0, and onSizeChanged rebuilds the
     * path once a size exists.
     */
    private void updateClip() {
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = radii[2 * i + 1] = mCorners[i] ? mRadius : 0;
        }
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
