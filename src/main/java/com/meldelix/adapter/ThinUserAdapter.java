/*
 * Binds a list of ThinUser items to an AbsListView. Each row is drawn by a ThinUserHolder that the
 * base adapter gets from getSpecialHolder.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.holder.ThinUserHolder;

import java.util.List;

public class ThinUserAdapter extends SuperBaseAdapter<ThinUser> {

	public ThinUserAdapter(AbsListView absListView, List<ThinUser> dataSource) {
		super(absListView, dataSource);
	}

	/**
	 * Returns a new ThinUserHolder on every call; the position is ignored, so all rows share one
	 * row type.
	 */
	@Override
	public BaseHolder<ThinUser> getSpecialHolder(int position) {
		return new ThinUserHolder();
	}

}
