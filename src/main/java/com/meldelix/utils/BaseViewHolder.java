package com.meldelix.utils;

import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder {
    /**
     * 返回子View，无需每次都调用 findViewById
     */
    public  static<T extends View> T get(View view, int viewId) {
        // The view's tag holds the cache and must stay free for it; ids not found are searched
        // again on each call.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            viewHolder.put(viewId, childView);

        }

        return (T) childView;
    }
}
