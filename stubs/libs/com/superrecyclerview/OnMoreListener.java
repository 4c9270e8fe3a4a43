// Stand-in for SuperRecyclerView's load-more listener: only the members this app calls.
package com.superrecyclerview;

public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
