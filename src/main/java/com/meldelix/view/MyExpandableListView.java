/*
 * An ExpandableListView that measures its height as if it were unbounded, so it grows tall enough
 * for all its rows.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部行的expandablelistview，用于嵌套在scrollview或列表项中
 */
public class MyExpandableListView extends ExpandableListView {

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs keep the mode in the top two bits, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST with that size lets the list measure every child and report the full
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
