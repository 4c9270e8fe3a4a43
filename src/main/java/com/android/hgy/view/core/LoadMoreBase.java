/*
 * Adds load-more to a ListView or GridViewWithHeaderAndFooter by taking over its scroll listener
 * and adding a footer. Scroll events are passed on to the caller's own listener, and the end of
 * the list is noted as it scrolls. When scrolling comes to rest at the end, or the footer is
 * clicked, tryToPerformLoadMore checks the loading and hasMore flags, tells the footer UI and
 * calls RefreshHandler.onRefreshLoadMore. The caller must then call loadMoreFinish, which clears
 * the loading flag and stores hasMore for the next attempt. setAbsListView must come before any
 * load can start.
 */
package com.android.hgy.view.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.hgy.view.footer.ClassicFooter;

/**
 * 加载更多base类
 */
public class LoadMoreBase extends LinearLayout {
    /**
     * Business callback that fetches the next page; it may stay null, and then only the UI
     * changes.
     */
    private RefreshHandler mLoadMoreHandler;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    /** 第一页也显示加载更多的 **/
    private boolean mShowLoadingForFirstPage = false;
    /** 是否正在加载更多  **/
    private boolean mIsLoading;
    /** 接口是否返回有更多数据，用于更多数据的状态改变 **/
    private boolean mHasMore = false;
    /** 是否在滑到底部的时候直接加载更多 **/
    private boolean mAutoLoadMore = true;
    /** 关联的  listview 与 gridview **/
    private AbsListView mAbsListView;
    /** listview 与 gridview 设置的滚动事件监听 **/
    private AbsListView.OnScrollListener mOnScrollListener;
    /** 加载更多的footerview **/
    private View mFooterView;

    public LoadMoreBase(Context context) {
        super(context);
    }

    public LoadMoreBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * 传入要关联的 listview或gridview ，并为其添加默认的加载更多footer
     */
    public void setAbsListView(AbsListView absListView) {
        mAbsListView = absListView;
        init();
        useDefaultFooter();
    }

    /** 设置默认的加载更多 的footerview **/
    public void useDefaultFooter() {
        ClassicFooter footerView = new ClassicFooter(getContext());
        footerView.setVisibility(View.GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    private void init() {
        if (null != mFooterView) {
            addFooterView(mFooterView);
        }
        /** 设置 滚动监听 **/
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Written on each onScroll and read when scrolling settles, so a load fires once per
            // stop at the end, not on every frame.
            private boolean mIsEnd = false;

            /** listview或gridview 的滚动监听，拦截该监听，用以处理滚动到底部的情况 **/
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 用户设置的滚动监听
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // 到底
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    // Loading waits for the list to come to rest, not for the end to come into
                    // view mid-fling.
                    onReachBottom();
                }
            }

            // Worked example: 20 items with rows 10 to 19 in view gives 10 + 10 >= 19, so the end
            // counts as reached; a list of 5 items that all fit gives 0 + 5 >= 4 as well.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 用户设置的滚动监听
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // 判断最后一个可见item 是否已到达列表底部，也可处理未满一屏的情况
                mIsEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    /**
     * 如果当前没有处于加载更多的状态，并且当前接口有更多数据，或者当前是处理第一页，才尝试调用业务去加载更多的接口
     */
    private void tryToPerformLoadMore() {
        // A load already in progress blocks a second one until loadMoreFinish.
        if (mIsLoading) {
            return;
        }
        // mHasMore starts false, so a load only runs after loadMoreFinish(true), or when loading
        // for the first page is allowed.
        if (!mHasMore && !mShowLoadingForFirstPage) {
            return;
        }

        // The flag is set before the callbacks, so a footer click during the callback returns at
        // once.
        mIsLoading = true;

        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onRefreshLoadMore();
        }
    }

    /** 刷到底部 **/
    private void onReachBottom() {
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else {
            if (mHasMore) {
                // With auto-load off, reaching the end only shows the waiting footer, and a footer
                // click starts the load.
                mLoadMoreUIHandler.onWaitToLoadMore(this);
            }
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** 用户设置的滚动监听，由当前view 代理转发 **/
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setLoadMoreHandler(RefreshHandler handler) {
        mLoadMoreHandler = handler;
    }

    /**
     * 设置加载更多的footer，点击footer 时尝试加载更多
     */
    public void setLoadMoreView(View footer) {
        // 预设footer
        if (mAbsListView == null) {
            // Stored until setAbsListView, whose init adds it.
            mFooterView = footer;
            return;
        }

        // Only one footer is kept: a different earlier one is taken off the list first.
        if (mFooterView != null && mFooterView != footer) {
            removeFooterView(mFooterView);
        }

        mFooterView = footer;

        mFooterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        // The footer is added without checking whether it is already attached, so passing the same
        // view twice adds it twice.
        addFooterView(mFooterView);
    }

    /**
     * 加载更多结束，记录是否还有更多数据并通知UI
     */
    public void loadMoreFinish(boolean hasMore) {
        // Called once the caller's load ends; clearing the flag here lets the next stop at the end
        // load again.
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, hasMore);
        }
    }

    protected void addFooterView(View view) {
        // Lists of other kinds are skipped, so they get no footer.
        if (mAbsListView instanceof ListView) {
            ((ListView) mAbsListView).addFooterView(view);
        } else if (mAbsListView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) mAbsListView).addFooterView(view);
        }
    }

    protected void removeFooterView(View v) {
        if (mAbsListView instanceof ListView) {
            ((ListView) mAbsListView).removeFooterView(v);
        }
    }
}
