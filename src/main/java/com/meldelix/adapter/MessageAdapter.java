/*
 * Binds a list of Remind items to a list view through SuperBaseAdapter.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Remind;
import com.meldelix.holder.RemindHolder;

import java.util.List;

public class MessageAdapter extends SuperBaseAdapter<Remind> {

	public MessageAdapter(AbsListView absListView, List<Remind> dataSource) {
		super(absListView, dataSource);
	}

	/**
	 * Every position gets a fresh RemindHolder, so all rows share a single holder type.
	 */
	@Override
	public BaseHolder<Remind> getSpecialHolder(int position) {
		return new RemindHolder();
	}

}
