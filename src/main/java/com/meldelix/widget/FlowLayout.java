/*
 * Tag layout that is FluidLayout under another name, wrapping and alignment included.
 */
package com.meldelix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局，放不下时换行
 */
public class FlowLayout extends FluidLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
