/*
 * An EditText that draws a one-pixel bottom line in a resource colour over its normal content;
 * updateLineColor swaps that colour and redraws.
 */
package com.meldelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meldelix.R;

public class LineEditText extends EditText {

    private Paint mPaint = new Paint();

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.borderGray));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn at height minus 1 so the line sits on the last pixel row inside the view.
        canvas.drawLine(0,getHeight()-1,getWidth()-1,getHeight()-1,mPaint);
    }

    public void updateLineColor(int color) {
        mPaint.setColor(getResources().getColor(color));
        invalidate();
    }
}
