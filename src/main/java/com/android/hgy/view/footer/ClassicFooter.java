/*
 * Shows load-more state as a small spinner and a line of text in a centred row, switching both in
 * response to LoadMoreUIHandler callbacks.
 */
package com.android.hgy.view.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hgy.view.core.LoadMoreBase;
import com.android.hgy.view.core.LoadMoreUIHandler;

/**
 * 默认加载更多footer：进度圈与状态文字
 */
public class ClassicFooter extends LinearLayout implements LoadMoreUIHandler {
    private ProgressBar mProgress;
    private TextView mTitle;

    public ClassicFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted with the screen density, so 12 dp is 24 px at
        // density 2.
        int pad = (int) (12 * density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress, new LayoutParams((int) (20 * density), (int) (20 * density)));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF666666);
        // Half the vertical padding, 6 dp, separates the text from the spinner.
        mTitle.setPadding(pad / 2, 0, 0, 0);
        addView(mTitle);
    }

    @Override
    public void onLoading(LoadMoreBase loadMoreBase) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(VISIBLE);
        mTitle.setText("加载中...");
    }

    @Override
    public void onLoadFinish(LoadMoreBase loadMoreBase, boolean hasMore) {
        mProgress.setVisibility(GONE);
        if (hasMore) {
            // With more to load, the whole footer hides until the next loading or waiting callback
            // shows it again.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTitle.setText("没有更多数据");
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreBase loadMoreBase) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        // An idle state that keeps the footer visible with the spinner off.
        mTitle.setText("点击加载更多");
    }
}
