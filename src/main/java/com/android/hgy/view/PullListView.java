/*
 * Wraps a plain ListView in the pull-to-refresh container and adds automatic load-more at the
 * bottom. The list is built in code with a transparent selector, no dividers, no overscroll and no
 * touch splitting, and is set as the content view. Callers give it an adapter, listen through the
 * LoadMoreBase from getLoadMore, and call onRefreshFinish once data arrives so both the refresh
 * and load-more states reset.
 */
package com.android.hgy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.hgy.R;
import com.android.hgy.view.core.LoadMoreBase;
import com.android.hgy.view.core.PullRefreshBase;
import com.android.hgy.view.core.PullRefreshCore;

/**
 * 下拉刷新listview
 */
public class PullListView extends PullRefreshBase {

    private ListView mListView;

    public PullListView(Context context) {
        super(context);
        initViews(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mListView = new ListView(context);
        PullRefreshCore.LayoutParams lp = new PullRefreshCore.LayoutParams(PullRefreshCore.LayoutParams.MATCH_PARENT, PullRefreshCore.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(lp);
        mListView.setBackgroundColor(getResources().getColor(R.color.window_bg));
        mListView.setSelector(new ColorDrawable(0));
        // The divider is transparent and zero in height, so rows touch.
        mListView.setDivider(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // Touches are not split between rows, so only one row gets a multi-touch gesture.
        mListView.setMotionEventSplittingEnabled(false);
        mContent = mListView;
        addView(mListView);

        // Must follow creation of the list; setAbsListView needs it to add the footer and the
        // scroll listener.
        enableLoadMore();
    }

    private void enableLoadMore() {
        mLoadmore = new LoadMoreBase(getContext());
        mLoadmore.setAbsListView(mListView);
        mLoadmore.setAutoLoadMore(true); // 自动加载更多
    }

    public ListView getListView() {
        return mListView;
    }

    public LoadMoreBase getLoadMore() {
        return mLoadmore;
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /** 更新数据结束 **/
    public void onRefreshFinish(boolean hasMore) {
        // Closes the header first, then loadMoreFinish clears the loading flag and stores whether
        // another page exists.
        refreshComplete();
        if (mLoadmore != null) {
            mLoadmore.loadMoreFinish(hasMore);
        }
    }
}
