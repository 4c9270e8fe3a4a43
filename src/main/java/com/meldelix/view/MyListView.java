/*
 * Adds nothing to MeasureListView. Both constructors pass straight through, so all measuring comes
 * from that class.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.hgy.view.MeasureListView;

/**
 * 展开全部行的listview，用于嵌套在scrollview或列表项中
 */
public class MyListView extends MeasureListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
