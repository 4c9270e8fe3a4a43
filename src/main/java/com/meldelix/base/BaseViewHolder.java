/*
 * Caches child lookups in a SparseArray kept as the item view's tag, so repeated lookups of one id
 * skip findViewById.
 */
package com.meldelix.base;

import android.util.SparseArray;
import android.view.View;

/**
 *快速实例控件
 */
public class BaseViewHolder {
    public static <T extends View> T get(View view,int id){
        // The tag must be unset or already this cache; any other tag type makes this cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder==null){
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView==null){
            childView = view.findViewById(id);
            viewHolder.put(id,childView);
        }
        return (T) childView;
    }
}
