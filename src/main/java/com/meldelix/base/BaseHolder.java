/*
 * Ties one item view to one bean: the view is built once per holder and tagged with the holder,
 * and setDataAndRefreshHolderView stores the bean and then redraws the view.
 */
package com.meldelix.base;

import android.view.View;

/**
 *所有holder的基类
 */

public abstract class BaseHolder<HOLDERBEANTYPE> {
    private HOLDERBEANTYPE mData;
    /**
     * This runs before the constructor body and before subclass fields are set, so initHolderView
     * must not depend on them.
     */
    private View mHolderView = initHolderView();

    /**
     * 得到holderview
     * @return
     */
    public View getHolderView()
    {
        return mHolderView;
    }

    /**
     * 设置holder的tag
     */
    public BaseHolder(){
        //绑定tag
        mHolderView.setTag(this);
    }

    /**
     * 设置数据并且刷新holderview
     * @param data
     */
    public void setDataAndRefreshHolderView(HOLDERBEANTYPE data)
    {
        this.mData = data;
        refreshHolderView(data);
    }
    /**
     * 初始化holderView
     * @return
     */
    public abstract View initHolderView();

    /**
     * 刷新HolderView
     * @param data
     */
    public abstract void refreshHolderView(HOLDERBEANTYPE data);
}
