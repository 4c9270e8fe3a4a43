/*
 * Renders pull-to-refresh state for PullRefreshCore as a spinner and a line of text. The spinner
 * shows only between refresh begin and complete. The text follows each status callback and, during
 * a finger drag, whether the pull has passed the refresh threshold.
 */
package com.android.hgy.view.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.hgy.view.core.PullRefreshCore;
import com.android.hgy.view.core.UIHandler;
import com.android.hgy.view.core.UIIndicator;

/**
 * 默认下拉头部：进度圈与状态文字
 */
public class ClassicHeader extends LinearLayout implements UIHandler {
    private ProgressBar mProgress;
    private TextView mTitle;

    public ClassicHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress, new LayoutParams((int) (20 * density), (int) (20 * density)));
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF666666);
        mTitle.setPadding(pad / 2, 0, 0, 0);
        addView(mTitle);
        // Sets the starting text through the reset callback; the callback ignores its argument, so
        // null is passed.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PullRefreshCore refreshCore) {
        mProgress.setVisibility(GONE);
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PullRefreshCore refreshCore) {
        mProgress.setVisibility(GONE);
        // Shows the same text as reset; the release prompt comes later from onUIPositionChange.
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PullRefreshCore refreshCore) {
        mProgress.setVisibility(VISIBLE);
        mTitle.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PullRefreshCore refreshCore) {
        mProgress.setVisibility(GONE);
        mTitle.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PullRefreshCore refreshCore, boolean isUnderTouch, byte status, UIIndicator indicator) {
        // Only a finger drag in PREPARE changes the text, so animations and the loading and
        // complete states keep their own text.
        if (isUnderTouch && status == PullRefreshCore.STATUS_PREPARE) {
            mTitle.setText(indicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
        }
    }
}
