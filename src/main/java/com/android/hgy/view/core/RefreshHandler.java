/*
 * Callbacks to start a refresh, and the load-more hook that LoadMoreBase calls.
 */
package com.android.hgy.view.core;

public interface RefreshHandler {
    /**
     * 刷新开始
     */
    void onRefreshBegin();

    /**
     * 调用加载更多
     */
    void onRefreshLoadMore();
}
