/*
 * Builds a pull-to-refresh container around a pinned-header expandable list, with automatic
 * load-more through a LoadMoreBase footer. The list is created in code with a full-size layout and
 * no selector, dividers or fast scroll, then set as the content view. Callers attach an adapter
 * and, when a refresh or page load ends, call onRefreshFinish to close the pull state and record
 * whether more data remains.
 */
package com.android.hgy.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.hgy.R;
import com.android.hgy.view.core.LoadMoreBase;
import com.android.hgy.view.core.PullRefreshBase;
import com.android.hgy.view.core.PullRefreshCore;

/**
 * 下拉刷新扩展listview
 */
public class PullExListView extends PullRefreshBase {

    ExpandableListView mListView;

    public PullExListView(Context context) {
        super(context);
        initViews(context);
    }

    public PullExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullExListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Made here in code, so constructor attributes do not reach the list.
        mListView = new PinnedExHeaderListview(context);
        PullRefreshCore.LayoutParams lp = new PullRefreshCore.LayoutParams(PullRefreshCore.LayoutParams.MATCH_PARENT, PullRefreshCore.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(lp);
        mListView.setBackgroundColor(getResources().getColor(R.color.window_bg));
        mListView.setSelector(new ColorDrawable(0));
        mListView.setDividerHeight(0);
        mListView.setFastScrollEnabled(false);

        // The inherited content field is set to the list before it is added as a child.
        mContent = mListView;
        addView(mListView);

        // This must run after the list exists, because setAbsListView installs the scroll listener
        // and footer on it.
        enableLoadMore();
    }

    private void enableLoadMore() {
        mLoadmore = new LoadMoreBase(getContext());
        mLoadmore.setAbsListView(mListView);
        mLoadmore.setAutoLoadMore(true); // 自动加载更多
    }

    public ExpandableListView getExpandableListView() {
        return mListView;
    }

    public LoadMoreBase getLoadMore() {
        return mLoadmore;
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /** 更新数据结束 **/
    public void onRefreshFinish(boolean hasMore) {
        // Ends the pull state, then clears the loading flag and stores hasMore, which decides
        // whether the next scroll to the bottom loads again.
        refreshComplete();
        if (mLoadmore != null) {
            mLoadmore.loadMoreFinish(hasMore);
        }
    }
}
