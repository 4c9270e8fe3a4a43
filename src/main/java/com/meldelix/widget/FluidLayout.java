/*
 * Lays children out left to right and starts a new row when the next one would pass the content
 * width. onMeasure and onLayout walk the children with the same wrap rule, so the measured height
 * matches the rows laid out. layoutRow then places one row, offsetting each child within the row's
 * tallest height by the vertical part of the gravity. Children marked GONE take no space.
 */
package com.meldelix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子view从左到右排列，放不下时换行；gravity 决定每行内的竖直对齐
 */
public class FluidLayout extends ViewGroup {
    private int mGravity = Gravity.TOP;

    public FluidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, everything stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // The x > 0 test puts a child wider than the row on a row of its own instead of
            // leaving an empty row. Example: with max width 300 and children 120 wide each, the
            // third sees 240 + 120 > 300 and wraps.
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight;
                x = rowHeight = 0;
            }
            x += w;
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // Adds the last row, which the loop never closes.
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually assigned rather than the measure spec.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0, rowStart = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > 0 && x + w > maxWidth) {
                // The current child i is the first of the next row, so the row closed here runs
                // from rowStart up to but not including i.
                layoutRow(rowStart, i, y, rowHeight);
                y += rowHeight;
                x = rowHeight = 0;
                rowStart = i;
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // Closes the final row, which runs to the end of the children.
        layoutRow(rowStart, getChildCount(), y, rowHeight);
    }

    private void layoutRow(int from, int to, int top, int rowHeight) {
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x = getPaddingLeft();
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int space = rowHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
            // Example: a row height of 40 and a child 20 tall with no margins leaves 20, giving dy
            // 10 when centred, 20 at the bottom and 0 otherwise.
            int dy = vertical == Gravity.CENTER_VERTICAL ? space / 2 : vertical == Gravity.BOTTOM ? space : 0;
            int left = x + lp.leftMargin;
            int childTop = top + lp.topMargin + dy;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    /**
     * Measuring and layout cast every child's params to MarginLayoutParams, so other params are
     * replaced through generateLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
