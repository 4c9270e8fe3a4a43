/*
 * Pull offset and refresh threshold, both written by PullRefreshCore within this package.
 */
package com.android.hgy.view.core;

/**
 * 下拉位置：头部当前下移的距离与触发刷新的距离（头部高度）
 */
public class UIIndicator {
    int mCurrentPos;
    int mHeaderHeight;

    /** 松手即刷新 **/
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mHeaderHeight;
    }
}
