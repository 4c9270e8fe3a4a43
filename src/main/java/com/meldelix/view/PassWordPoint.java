/*
 * Draws a six-cell code box: a white background with a rounded border, five vertical dividers, and
 * either filled dots or the characters of the content string, one per cell. setPointCount sets how
 * many dots show while content is empty; setContent shows the characters instead and sets the
 * count to the string's length. Cell width is a sixth of the measured width whatever the count.
 */
package com.meldelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.R;
import com.meldelix.utils.UIUtils;

public class PassWordPoint extends View{
	private Paint mPaint;
	private int mCount;
	private String content = "";
	private Rect textBound;
	
	public PassWordPoint(Context context) {
		super(context);
		setData();
	}
	public PassWordPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		setData();
	}
	public PassWordPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setData();
	}
	
	private void setData(){
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(UIUtils.sp2px(getContext(), 34));
		textBound = new Rect();	
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!TextUtils.isEmpty(content)){
			// Only the first character is measured, and its bounds centre the character in every
			// cell.
			mPaint.getTextBounds(content, 0, 1, textBound);
		}
		canvas.drawColor(Color.WHITE);
		
		//绘制边框
		int divide_line_bg = getResources().getColor(R.color.divide_line_bg);
		mPaint.setColor(divide_line_bg);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
		canvas.drawRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()),5, 5, mPaint);
		
		//绘制内容
		int width = getMeasuredWidth() / 6 ;
		int height = getMeasuredHeight();
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);
		if(TextUtils.isEmpty(content)){
			// Dot radius is 35% of the smaller of cell width and height: 100 by 80 gives 0.7*80/2
			// = 28.
			int value = (int) (0.7*Math.min(width, height) / 2);
			for(int i=0; i<mCount; i++){
				// Cell i is centred at (width/2)*(2i+1): with 100 px cells, 50, 150, 250.
				canvas.drawCircle((width/2)*(i*2+1), height/2, value, mPaint);
			}
		}else{
			// Needs mCount no larger than the content's length, since charAt(i) reads one
			// character per cell; setContent keeps the two equal.
			for(int i=0; i<mCount; i++){
				//每格显示一位
				canvas.drawText(String.valueOf(content.charAt(i)), width*i+width/2-textBound.width()/2,
						height/2+textBound.height()/2, mPaint);
			}
		}
		
		//绘制内部线条
		int divide_line_bg2 = getResources().getColor(R.color.divide_line_bg);
		mPaint.setColor(divide_line_bg2);
		for(int i=0; i<5; i++){
			// Dividers sit on the inner cell boundaries and stop 20 px short of the top and
			// bottom.
			canvas.drawLine(width*(i+1), 20,width*(i+1), getHeight()-20, mPaint);
		}
		
	}
	
	/**
	 * Dots appear only while content is empty.
	 */
	public void setPointCount(int count){
		this.mCount = count;
		invalidate();
	}
	
	public void setContent(String content){
		this.content = content;
		// A null argument throws NullPointerException here.
		this.mCount = this.content.length();
		invalidate();
	}

}
