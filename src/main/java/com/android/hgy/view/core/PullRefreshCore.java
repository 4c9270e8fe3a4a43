/*
 * Stacks a header above the other children and lets a vertical drag pull them down together,
 * turning a release past the header's height into a refresh. dispatchTouchEvent decides per
 * gesture whether to take over from the children and moves everything through setPos. On release,
 * onRelease snaps the offset back to 0 or to the header height. The status runs INIT, PREPARE,
 * LOADING, COMPLETE and back to INIT, and each UIHandler hears every step and offset change.
 */
package com.android.hgy.view.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：头部在内容上方，内容下拉时一起下移，松手超过头部高度即刷新
 */
public class PullRefreshCore extends ViewGroup {
    /**
     * INIT means at rest, PREPARE means the header has left 0, LOADING means a refresh is running,
     * and COMPLETE lasts from refreshComplete until the header is back at 0.
     */
    public static final byte STATUS_INIT = 1;
    public static final byte STATUS_PREPARE = 2;
    public static final byte STATUS_LOADING = 3;
    public static final byte STATUS_COMPLETE = 4;
    /** 手指移动距离与头部移动距离之比 **/
    private static final float RESISTANCE = 1.7f;
    private static final int DURATION = 250;

    protected View mContent;
    protected LoadMoreBase mLoadmore;
    private View mHeaderView;
    private final List<UIHandler> mUIHandlers = new ArrayList<UIHandler>();
    private RefreshHandler mRefreshHandler;
    private final UIIndicator mIndicator = new UIIndicator();
    private byte mStatus = STATUS_INIT;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Float accumulator: small per-event moves divided by RESISTANCE add up here instead of being
     * lost to the int cast in setPos.
     */
    private float mPos;
    private boolean mDragging;
    private boolean mUnderTouch;
    private ValueAnimator mAnimator;

    public PullRefreshCore(Context context) {
        this(context, null);
    }

    public PullRefreshCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshCore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // The header is added with wrap-content height, and onMeasure records that height as the
        // refresh threshold.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addUIHandler(UIHandler handler) {
        mUIHandlers.add(handler);
    }

    /** 下拉刷新与加载更多都回调给同一个 handler **/
    public void setRefreshHandler(RefreshHandler handler) {
        mRefreshHandler = handler;
        if (mLoadmore != null) {
            mLoadmore.setLoadMoreHandler(handler);
        }
    }

    /** true while the content can still scroll up, so a pull down scrolls it instead **/
    public boolean checkCanDoRefresh(PullRefreshCore frame, View content, View header) {
        return content.canScrollVertically(-1);
    }

    /** 不用下拉，直接进入刷新 **/
    public void autoRefresh() {
        // Ignored while loading, so a second refresh cannot start on top of the first.
        if (mStatus == STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_PREPARE;
        for (UIHandler h : mUIHandlers) {
            h.onUIRefreshPrepare(this);
        }
        performRefresh();
        // Passes through PREPARE first so handlers see the same sequence as a manual pull, then
        // opens the header to its full height.
        animateTo(mIndicator.mHeaderHeight);
    }

    /** 刷新结束，头部收回 **/
    public void refreshComplete() {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_COMPLETE;
        for (UIHandler h : mUIHandlers) {
            h.onUIRefreshComplete(this);
        }
        // Once the header reaches 0 with no finger down, tryReset moves COMPLETE back to INIT.
        animateTo(0);
    }

    private void performRefresh() {
        mStatus = STATUS_LOADING;
        for (UIHandler h : mUIHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (mRefreshHandler != null) {
            mRefreshHandler.onRefreshBegin();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation, and the drag continues from the current
                // mPos.
                mDownY = mLastY = e.getY();
                mDragging = false;
                mUnderTouch = true;
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                // 即使子 view 不处理按下，也要收到后续事件
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                // mLastY updates even before dragging starts, so the first dragged step uses only
                // the latest delta, not the whole distance since down.
                mLastY = e.getY();
                if (!mDragging) {
                    if (Math.abs(e.getY() - mDownY) < mTouchSlop) {
                        break;
                    }
                    boolean down = e.getY() > mDownY;
                    // A pull down is left to the content while it can still scroll up; a push up
                    // is taken only when the header is already open.
                    if (down ? checkCanDoRefresh(this, mContent, mHeaderView) : mIndicator.mCurrentPos <= 0) {
                        break;
                    }
                    mDragging = true;
                    // 子 view 不再处理这次手势
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Clamped at 0 so pushing up never lifts the content above its rest place; a 170
                // px pull moves the header 170/1.7 = 100 px.
                mPos = Math.max(0, mPos + dy / RESISTANCE);
                setPos((int) mPos);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                boolean dragged = mDragging;
                mDragging = false;
                // An open header is settled even after a plain tap, because the down stopped any
                // animation that was moving it.
                if (dragged || mIndicator.mCurrentPos > 0) {
                    onRelease();
                }
                if (dragged) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void onRelease() {
        // Refreshes only from PREPARE with the header pulled at least its own height: with a 100
        // px header, offset 117 starts loading and offset 80 snaps back.
        if (mStatus == STATUS_PREPARE && mIndicator.mCurrentPos > 0 && mIndicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
        animateTo(mStatus == STATUS_LOADING ? mIndicator.mHeaderHeight : 0);
    }

    private void animateTo(int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (to == mIndicator.mCurrentPos) {
            tryReset();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mIndicator.mCurrentPos, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // mPos follows the animation, so a drag that interrupts it resumes from the offset
                // on screen.
                mPos = (Integer) animation.getAnimatedValue();
                setPos((int) mPos);
            }
        });
        mAnimator.start();
    }

    private void setPos(int to) {
        int change = to - mIndicator.mCurrentPos;
        if (change == 0) {
            return;
        }
        mIndicator.mCurrentPos = to;
        if (mStatus == STATUS_INIT && to > 0) {
            mStatus = STATUS_PREPARE;
            for (UIHandler h : mUIHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        // Children are shifted by the delta rather than laid out again; onLayout adds the same
        // mCurrentPos, so a later layout keeps them in place.
        mHeaderView.offsetTopAndBottom(change);
        mContent.offsetTopAndBottom(change);
        invalidate();
        for (UIHandler h : mUIHandlers) {
            h.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
        tryReset();
    }

    /** 头部完全收回后回到初始状态 **/
    private void tryReset() {
        // Never resets while LOADING or while a finger is down, so the header can rest at 0 in
        // PREPARE until release.
        if (mIndicator.mCurrentPos == 0 && !mUnderTouch
                && (mStatus == STATUS_PREPARE || mStatus == STATUS_COMPLETE)) {
            mStatus = STATUS_INIT;
            for (UIHandler h : mUIHandlers) {
                h.onUIReset(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // measureChildWithMargins needs MarginLayoutParams, which checkLayoutParams guarantees
            // by accepting only this class's LayoutParams.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mHeaderView != null) {
            mIndicator.mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            // Every child sits at the offset, and the header is lifted by its own height: a 100 px
            // header is at -100 at offset 0, fully hidden, and at -40 at offset 60.
            int top = getPaddingTop() + lp.topMargin + mIndicator.mCurrentPos
                    - (child == mHeaderView ? child.getMeasuredHeight() : 0);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
