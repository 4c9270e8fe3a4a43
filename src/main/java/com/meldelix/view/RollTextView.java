/*
 * A TextView whose isFocused always returns true, so focus checks treat it as focused.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 实现文字连续滚动
 */
public class RollTextView extends TextView {

	public RollTextView(Context context) {
		super(context);
	}

	public RollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * TextView runs a marquee only while focused or selected, so this keeps marquee text scrolling
	 * without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
