/*
 * A grid view whose behavior comes from AutoLagerGrideview. It only adds two constructors, both
 * passing the theme's grid view style.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部行的gridview，用于嵌套在scrollview或列表项中
 */
public class MyGridView extends AutoLagerGrideview {

    // The theme's gridViewStyle, as GridView's own constructors use.
    public MyGridView(Context context) {
        super(context, null, android.R.attr.gridViewStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.gridViewStyle);
    }
}
