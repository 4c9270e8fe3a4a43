/*
 * Binds a list of ThinCompany items to an AbsListView. Each row is drawn by a ThinCompanyHolder
 * that the base adapter gets from getSpecialHolder.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.holder.ThinCompanyHolder;

import java.util.List;

public class ThinCompanyAdapter extends SuperBaseAdapter<ThinCompany> {

	public ThinCompanyAdapter(AbsListView absListView,
			List<ThinCompany> dataSource) {
		super(absListView, dataSource);
	}

	/**
	 * Returns a new ThinCompanyHolder on every call; the position is ignored, so all rows share
	 * one row type.
	 */
	@Override
	public BaseHolder<ThinCompany> getSpecialHolder(int position) {
		return new ThinCompanyHolder();
	}

}
