// Stand-in for SwipeMenuListView's menu creator: only the members this app calls.
package com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
