/*
 * A GridView that, while hasScrollBar is true, measures itself tall enough to lay out every row,
 * so it can sit inside a scrolling parent.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 解决GrideView作为scrollview子项
 */
public class AutoLagerGrideview extends GridView {

	/**
	 * When false, the parent's height spec is passed on unchanged.
	 */
	public boolean hasScrollBar=true;

	public AutoLagerGrideview(Context context) {
		this(context, null);
	}

	public AutoLagerGrideview(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public AutoLagerGrideview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 解决嵌套scrollview嵌套的问题
		if(hasScrollBar){
			// MeasureSpec keeps the size in its low 30 bits, so Integer.MAX_VALUE is shifted right
			// by two to fit; AT_MOST lets the grid take its full content height.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
