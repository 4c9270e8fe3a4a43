/*
 * Stacks four views in one FrameLayout and shows only the one that matches mCurState. The loading,
 * error and empty views are built in code. The success view comes from the subclass's
 * initSuccessView the first time the state is success. loadData calls the subclass's initData on
 * the calling thread and shows the state it returns.
 */
package com.meldelix.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面容器: 按 mCurState 显示加载中、错误、空或成功的view。
 */
public abstract class LoadingPage extends FrameLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_SUCCESS = 3;

    /**
     * Because it starts as loading, loadData() does nothing until the state is set to error or
     * empty.
     */
    public int mCurState = STATE_LOADING;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    private View mSuccessView;

    public LoadingPage(Context context) {
        super(context);
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        loading.addView(createText(context, "正在努力加载中"));
        mLoadingView = loading;
        mErrorView = createText(context, "数据加载失败，点击重新加载。");
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error text retries; loadData accepts this because the state is
                // error.
                loadData();
            }
        });
        mEmptyView = createText(context, "暂无数据");
        addView(mLoadingView);
        addView(mErrorView);
        addView(mEmptyView);
        updateUI();
    }

    private static TextView createText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    /**
     * 按当前状态刷新显示, 成功时第一次创建成功的view
     */
    public void updateUI() {
        mLoadingView.setVisibility(mCurState == STATE_LOADING ? VISIBLE : GONE);
        mErrorView.setVisibility(mCurState == STATE_ERROR ? VISIBLE : GONE);
        mEmptyView.setVisibility(mCurState == STATE_EMPTY ? VISIBLE : GONE);
        // Created the first time the state is success and added once; later updates only toggle
        // it.
        if (mCurState == STATE_SUCCESS && mSuccessView == null) {
            mSuccessView = initSuccessView();
            addView(mSuccessView);
        }
        // A separate check, since in the other states the success view may not exist yet.
        if (mSuccessView != null) {
            mSuccessView.setVisibility(mCurState == STATE_SUCCESS ? VISIBLE : GONE);
        }
    }

    /**
     * 没有数据也没在加载时重新加载
     */
    public void loadData() {
        if (mCurState != STATE_SUCCESS && mCurState != STATE_LOADING) {
            // From error, the state goes to loading and then to initData's result, for example
            // EMPTY, which gives 2.
            mCurState = STATE_LOADING;
            updateUI();
            mCurState = initData().getState();
            updateUI();
        }
    }

    public abstract View initSuccessView();

    public abstract LoadedResult initData();

    public enum LoadedResult {
        /**
         * Each constant carries its matching STATE_ value, so getState maps a result straight onto
         * mCurState.
         */
        LOADING(STATE_LOADING), ERROR(STATE_ERROR), EMPTY(STATE_EMPTY), SUCCESS(STATE_SUCCESS);

        private final int state;

        LoadedResult(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
