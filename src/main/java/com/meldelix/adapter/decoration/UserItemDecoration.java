/*
 * Draws list dividers through the support DividerItemDecoration and can replace its default
 * divider with a drawable the caller supplies.
 */
package com.meldelix.adapter.decoration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分隔线: 支持库的 DividerItemDecoration; 不给分隔线时用主题的 listDivider
 */
public class UserItemDecoration extends DividerItemDecoration {

    public UserItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public UserItemDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        // Replaces the divider the two-argument super constructor picked, so this drawable is the
        // one drawn.
        setDrawable(divider);
    }
}
