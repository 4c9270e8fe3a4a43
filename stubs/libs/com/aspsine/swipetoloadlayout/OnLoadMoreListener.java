// Stand-in for SwipeToLoadLayout's load-more listener: only the members this app calls.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
