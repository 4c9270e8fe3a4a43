/*
 * Clips the whole view to the circle inscribed in its bounds. onSizeChanged rebuilds the circle
 * path and draw applies it.
 */
package com.meldelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片与背景都裁成内切圆
 */
public class RoundImageView extends ImageView {
    private final Path mClip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // A 200 by 100 view gets radius 50 centred at (100, 50).
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    /**
     * Overriding draw rather than onDraw clips the background as well as the image.
     */
    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
