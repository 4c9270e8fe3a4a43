package com.android.hgy.view.core;

/**
 * UI更新接口
 */
public interface UIHandler {
    /**
     * 进入刷新
     */
    void onUIRefreshBegin(PullRefreshCore refreshCore);

    /**
     *  刷新完成
     */
    void onUIRefreshComplete(PullRefreshCore refreshCore);

    /**
     * 位置变化时更新UI
     */
    void onUIPositionChange(PullRefreshCore refreshCore, boolean isUnderTouch, byte statusBeforeUpdate, UIIndicator indicator);

    /**
     * 重置
     */
    void onUIReset(PullRefreshCore refreshCore);

    /**
     * 刷新预备：显示刷新提示
     */
    void onUIRefreshPrepare(PullRefreshCore refreshCore);
}
