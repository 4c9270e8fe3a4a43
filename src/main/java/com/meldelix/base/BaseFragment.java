/*
 * Base for fragments whose content is a LoadingPage: onCreateView builds the page once, sends its
 * success view and data loading back to the subclass's initSuccessView and initData, and starts
 * loading at once. Later calls reuse the same page instead of loading again. checkState turns a
 * loaded object into the EMPTY or SUCCESS state that a subclass's initData can return.
 */
package com.meldelix.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.utils.UIUtils;

import java.util.List;
import java.util.Map;

/**
 * 所有fragment的基类
 */

public abstract class BaseFragment extends Fragment{
    private LoadingPage mLoadingPager;
    protected static final int LOADMAIN = 1;
    protected static final int SUCCESS = 2;
    protected static final int ERROR = 3;
    protected static final int NODATA = 8;
    /**
     * 设置各个页面的layout
     */
    public abstract View initSuccessView();

    /**
     * 得到服务器并解析回来的数据
     * @return
     */
    public abstract LoadingPage.LoadedResult initData();

    /**
     * 给按钮设置监听
     */
    public void initEventComment(){

    }

    public void expandEXListView() {

    }

    /**
     * fragment create view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The page outlives view recreation, so data loads only the first time; on reuse it is
        // detached from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (mLoadingPager == null) {
            mLoadingPager = new LoadingPage(UIUtils.getContext()) {
                @Override
                public View initSuccessView() {
                    return BaseFragment.this.initSuccessView();
                }

                @Override
                public LoadingPage.LoadedResult initData() {
                    return BaseFragment.this.initData();
                }
            };
            // This runs the override above, so the subclass's initData executes now and its
            // returned state is discarded here.
            mLoadingPager.initData();
        } else {
            ViewGroup parent = (ViewGroup) mLoadingPager.getParent();
            if (parent != null) {
                parent.removeView(mLoadingPager);
            }
        }
        // Runs on every view creation, including reuse, so listeners are set again each time.
        initEventComment();
        return mLoadingPager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @SuppressWarnings("rawtypes")
    public LoadingPage.LoadedResult checkState(Object result) {
        // Example: null, an empty List or an empty Map give EMPTY; a List with one element gives
        // SUCCESS, and any other non-null object, even an empty String, gives SUCCESS.
        if (result == null) {
            return LoadingPage.LoadedResult.EMPTY;
        }

        if (result instanceof List) {
            List list = (List) result;

            if (list.size() == 0) {
                return LoadingPage.LoadedResult.EMPTY;
            } else {
                return LoadingPage.LoadedResult.SUCCESS;
            }
        }

        if (result instanceof Map) {
            Map map = (Map) result;

            if (map.size() == 0) {
                return LoadingPage.LoadedResult.EMPTY;
            } else {
                return LoadingPage.LoadedResult.SUCCESS;
            }
        }

        return LoadingPage.LoadedResult.SUCCESS;
    }

    /**
     * 得到loadingPager的view
     * @return
     */
    public LoadingPage getLoadingPager() {
        return mLoadingPager;
    }
}
