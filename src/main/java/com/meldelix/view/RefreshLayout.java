/*
 * Wraps a SwipeRefreshLayout around a ListView found somewhere among its children and adds pull-up
 * loading to the built-in pull-down refresh. dispatchTouchEvent watches each gesture. When a
 * finger lifts after moving up while the list shows its last row, setLoading(true) adds a footer
 * and the listener's onLoad runs. The caller must call setLoading(false) once loading ends. That
 * removes the footer and allows the next load.
 */
package com.meldelix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新，并在列表到底后上拉时加载更多（加载中在列表底部显示footer）
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private final int mTouchSlop;
    private final TextView mFooter;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean mLoading;
    private float mDownY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooter = new TextView(context);
        mFooter.setText("加载中...");
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * Adds or removes the footer only when the state changes, so repeated calls never add it
     * twice. If no ListView is found, the flag still changes but no footer is shown.
     */
    public void setLoading(boolean loading) {
        ListView list = listView();
        if (list != null && loading != mLoading) {
            if (loading) {
                list.addFooterView(mFooter, null, false);
            } else {
                list.removeFooterView(mFooter);
            }
        }
        mLoading = loading;
    }

    /**
     * Hooked at dispatch rather than onTouchEvent, so the gesture is seen even when the list
     * consumes it; every event still goes on to super. Example: down at raw y 800 and up at 760 is
     * a 40 px upward move, which passes when the slop is at most 40.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && mDownY - ev.getRawY() >= mTouchSlop && canLoad()) {
            setLoading(true);
            mOnLoadListener.onLoad();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 上拉到了列表最后一项，且没在刷新或加载 **/
    private boolean canLoad() {
        ListView list = listView();
        return mOnLoadListener != null && !mLoading && !isRefreshing() && list != null
                && list.getAdapter() != null && list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
    }

    /**
     * Searches depth first in child order on first use and caches the first ListView it meets.
     */
    private ListView listView() {
        if (mListView == null) {
            mListView = findListView(this);
        }
        return mListView;
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
