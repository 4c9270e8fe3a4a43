/*
 * Pins a header over an ExpandableListView and keeps it in step with the first visible row.
 * Scrolling and layout both turn that row's flat position into a group and child, ask the
 * HeaderListener for a state, and then show, hide or shift the header. The header is never added
 * as a child: onMeasure sizes it, configureHeaderView lays it out by hand, and dispatchDraw paints
 * it over the rows. While the header is shown, dispatchTouchEvent takes every touch inside its
 * band, and a release near its right edge reports the group to IconEditListener.
 */
package com.android.hgy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.carson.quicker.utils.QAndroid;

/**
 * 带悬浮头部的ExpandableListView
 */
public class PinnedExHeaderListview extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Measured, laid out and drawn by hand; it only appears after initHeaderView is given a
     * non-null view.
     */
    private View mHeaderView;     // 用户更新的HeaderView
    /**
     * Written only by configureHeaderView; it decides whether dispatchDraw paints the header and
     * whether touches in its band are taken.
     */
    private boolean mHeaderViewVisible; //HeaderView 是否可见
    /**
     * Cached in onMeasure and used as the layout bounds each time the header is placed.
     */
    private int mHeaderViewWidth; // headerView 的width
    private int mHeaderViewHeight; // headerView 的height

    private IconEditListener iconEditListener;
    /**
     * -1 is none of the three state constants, so the first onLayout with a listener lays the
     * header out.
     */
    private int mOldState = -1;// 记录headerview 的旧状态
    private HeaderListener mHeadListener;

    public interface IconEditListener {
        void onClick(int groupPosition);
    }

    public interface HeaderListener {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        // 根据索引返回headerView 的状态
        int getHeaderState(int groupPosition, int childPosition);
        // 更新你的headView  可以根据索引进行操作
        void updateHeader(View headerView, int groupPosition, int childPosition);
    }

    public PinnedExHeaderListview(Context context) {
        super(context);
    }

    public void setIconEditListener(IconEditListener iconEditListener) {
        this.iconEditListener = iconEditListener;
    }

    /**
     * The header gets full-width layout params, and the fading edge is set to zero so the top of
     * the list does not fade under the header.
     */
    public void initHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setFadingEdgeLength(0);
        }
    }

    /**
     * The list keeps one scroll listener, so this replaces any listener set earlier; onScroll then
     * reconfigures the header on every scroll.
     */
    public void setHeaderViewListener(HeaderListener listener) {
        mHeadListener = listener;
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只根据第一个可见item 更新headerview
        if (mHeaderView != null) {
            // For a group row the packed child is -1, and for a position outside the groups the
            // group is -1, which configureHeaderView ignores.
            long flatPos = getExpandableListPosition(firstVisibleItem);
            configureHeaderView(getPackedPositionGroup(flatPos), getPackedPositionChild(flatPos));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 该方法主要用于，处理header的事件分发；
     * 当触摸到悬浮的 item 且在编辑的icon 范围内 执行编辑
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderView == null) {
            return super.dispatchTouchEvent(ev);
        }

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // The list row under the finger, computed for every event but used only on ACTION_UP.
        final int pos = pointToPosition(x, y);
        /** 用户接触到的是headview **/
        if (mHeaderViewVisible && y >= mHeaderView.getTop() && y <= mHeaderView.getBottom()) {
            // Only a release does anything, yet the return below takes every event in the header
            // band, so rows under the pinned header never get those touches.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    /** 获得 headview 悬浮的ExPlist索引 **/
                    long flatPos = getExpandableListPosition(pos);
                    int headerviewGroupPos = getPackedPositionGroup(flatPos);
                    if (headerviewGroupPos != NO_ID) {
                        // Distance from the header's right edge; for example, a header 720 wide
                        // tapped at x = 690 gives 30, which fires only when 30 lies strictly
                        // between the two converted thresholds.
                        int width = mHeaderView.getWidth() - x;
                        if (width < QAndroid.dp2px(getContext(), 50) && width > QAndroid.dp2px(getContext(), 15) && iconEditListener != null) {
                            iconEditListener.onClick(headerviewGroupPos);
                        }
                    }
                    break;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 计算header尺寸**/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量headerview的尺寸
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, so it can be as wide as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 每次layout 时候去更新 headerview
        if (mHeadListener != null) {
            long flatPos = getExpandableListPosition(getFirstVisiblePosition());
            int groupPos = getPackedPositionGroup(flatPos);
            int childPos = getPackedPositionChild(flatPos);
            int state = mHeadListener.getHeaderState(groupPos, childPos);
            // The header is laid back at the top only when the state changes; configureHeaderView
            // then moves it for the current state.
            if (mHeaderView != null && state != mOldState) {
                mOldState = state;
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
            configureHeaderView(groupPos, childPos);
        }
    }

    /** 根据索引更新headerview   index 表示悬浮的group索引值  childPos:表示悬浮child**/
    public void configureHeaderView(int index, int childPos) {
        // 索引为-1 或缺少headerview、监听、数据时不处理
        if (index == -1 || mHeaderView == null || mHeadListener == null || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }

        // A state that matches none of the three constants leaves visibility and position as they
        // were.
        switch (mHeadListener.getHeaderState(index, childPos)) {
            case HeaderListener.PINNED_HEADER_GONE: // 不显示
                mHeaderViewVisible = false;
                break;
            case HeaderListener.PINNED_HEADER_VISIBLE: // 总是悬浮  调整位置
                mHeadListener.updateHeader(mHeaderView, index, childPos);
                // Layout is skipped when the header already sits at the top.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case HeaderListener.PINNED_HEADER_PUSHED_UP: { // 根据第一个可见项的底部，将header 向上推
                /** 移动 **/
                View firstView = getChildAt(0);
                // Worked example: a header 100 tall with the first row ending at 60 gives y = -40,
                // so the header spans -40 to 60 and its bottom meets the row's bottom; a bottom of
                // 100 or more gives y = 0.
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                } else {
                    y = 0;
                }

                mHeadListener.updateHeader(mHeaderView, index, childPos);

                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }

                mHeaderViewVisible = true;
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows, so it covers them.
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible && mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
