// Stand-in for SwipeToLoadLayout's refresh listener: only the members this app calls.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
