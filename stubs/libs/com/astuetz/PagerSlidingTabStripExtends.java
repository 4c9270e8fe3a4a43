// Stand-in for the bundled PagerSlidingTabStrip variant: only the members this app calls.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of the pager, an indicator line following the pager's scroll and thin
 * dividers between tabs. A tab click moves the pager; page changes go on to the listener set here.
 */
public class PagerSlidingTabStripExtends extends LinearLayout {
    private final Paint indicator = new Paint();
    private final Paint divider = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private boolean shouldExpand;
    private int indicatorHeight;
    private int textSize;
    private int position;
    private float offset;

    public PagerSlidingTabStripExtends(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        indicatorHeight = dp(8);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        indicator.setColor(0xFF666666);
        divider.setColor(0x1A000000);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                PagerSlidingTabStripExtends.this.position = position;
                offset = positionOffset;
                invalidate();
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        position = pager.getCurrentItem();
        buildTabs();
    }

    /**
     * Tabs go straight into this LinearLayout, so tabs wider than the strip are cut off rather
     * than scrolled. PagerSlidingTabStrip is a HorizontalScrollView that scrolls to keep the
     * current tab in view.
     */
    private void buildTabs() {
        removeAllViews();
        // This stub does not check for an adapter, so a pager without one fails with a
        // NullPointerException here. PagerSlidingTabStrip's setViewPager throws
        // IllegalStateException in that case.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(dp(24), 0, dp(24), 0);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        buildTabs();
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        divider.setColor(color);
        invalidate();
    }

    /** Tab text size in pixels. */
    public void setTextSize(int px) {
        textSize = px;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        int h = getHeight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawRect(tab.getRight(), dp(12), tab.getRight() + dp(1), h - dp(12), divider);
        }
        View tab = getChildAt(Math.min(position, getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        canvas.drawRect(left, h - indicatorHeight, right, h, indicator);
    }
}
