/*
 * Finds child views by id; hold caches lookups in a SparseArray stored as the parent's tag, so
 * repeat calls skip findViewById.
 */
package com.meldelix.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {

	/**
	 * @说明： 通过 view.setTag 缓存子View，可以减少执行 findViewById的耗时
	 * @param view
	 * @param id
	 * @return
	 */
	public static <T extends View> T hold(View view, int id) {
		// Assumes the tag is unset or this cache; any other tag object fails this cast.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}
}
