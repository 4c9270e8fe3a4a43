// Stand-in for SuperRecyclerView: only the members this app calls.
package com.superrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Scrolling to within itemsBeforeMore items of the end
 * asks the more listener for the next page (once, until hideMoreProgress), with a progress bar at
 * the bottom meanwhile.
 */
public class SuperRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final ProgressBar moreProgress;
    private OnMoreListener moreListener;
    private int itemsBeforeMore = 10;
    private boolean loadingMore;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(GONE);
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (moreListener == null || loadingMore || !(lm instanceof LinearLayoutManager)) {
                    return;
                }
                int total = lm.getItemCount();
                int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                if (total > 0 && total - 1 - last <= itemsBeforeMore) {
                    loadingMore = true;
                    moreProgress.setVisibility(VISIBLE);
                    moreListener.onMoreAsked(total, itemsBeforeMore, last);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recycler.addOnScrollListener(listener);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshingColor(int color1, int color2, int color3, int color4) {
        swipe.setColorSchemeColors(color1, color2, color3, color4);
    }

    public void setupMoreListener(OnMoreListener listener, int max) {
        moreListener = listener;
        itemsBeforeMore = max;
    }

    public void setOnMoreListener(OnMoreListener listener) {
        moreListener = listener;
    }

    public void removeMoreListener() {
        moreListener = null;
    }

    /** While true no more is asked for. */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void hideMoreProgress() {
        loadingMore = false;
        moreProgress.setVisibility(GONE);
    }

    public void hideProgress() {
        swipe.setRefreshing(false);
    }
}
