/*
 * Base for the pull-to-refresh views: it sets the window background and puts in a ClassicHeader,
 * both as the header view and as a UI handler. checkCanDoRefresh gives the answer of
 * canChildScrollUp for the content view, using canScrollVertically on API 14 and up and a manual
 * check below that.
 */
package com.android.hgy.view.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.android.hgy.R;
import com.android.hgy.view.header.ClassicHeader;

/**
 * 下拉基类
 */
public class PullRefreshBase extends PullRefreshCore {

    public PullRefreshBase(Context context) {
        super(context);
        initViews();
    }

    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /** 初始化内容  设置默认的背景色与添加默认头部**/
    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.window_bg));

        // The header is added as a UI handler too, so it gets the position and refresh callbacks.
        ClassicHeader header = new ClassicHeader(getContext());
        setHeaderView(header);
        addUIHandler(header);
    }

    public static boolean canChildScrollUp(View view) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // Example: first position 0 and first child top 0 with top padding 0 gives false;
                // a first child top of -12 gives true.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                // Views that are not lists count as scrollable up only when scrolled down from the
                // top.
                return view.getScrollY() > 0;
            }
        } else {
            // -1 asks whether the view can scroll toward its top.
            return view.canScrollVertically(-1);
        }
    }

    public static boolean checkContentCanBePulledDown(PullRefreshCore frame, View content, View header) {
        // Only the content view is checked; the frame and header are not used.
        return canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(final PullRefreshCore frame, final View content, final View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
