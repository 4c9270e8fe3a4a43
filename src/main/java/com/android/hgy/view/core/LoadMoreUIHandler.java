package com.android.hgy.view.core;

/**
 * 加载更多footer 的UI回调接口
 */
public interface LoadMoreUIHandler {
    /**
     * 加载更多完成时 调用
     */
    void onLoadFinish(LoadMoreBase loadMoreBase, boolean hasMore);

    /**
     * 到达底部、等待用户触发加载更多时 调用
     */
    void onWaitToLoadMore(LoadMoreBase loadMoreBase);

    /**
     * 开始加载时 调用
     */
    void onLoading(LoadMoreBase loadMoreBase);
}
