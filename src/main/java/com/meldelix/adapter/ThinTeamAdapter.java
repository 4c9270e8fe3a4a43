/*
 * Binds a list of ThinTeam items to an AbsListView. Each row is drawn by a ThinTeamHolder that the
 * base adapter gets from getSpecialHolder.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.ThinTeam;
import com.meldelix.holder.ThinTeamHolder;

import java.util.List;

public class ThinTeamAdapter extends SuperBaseAdapter<ThinTeam> {

	public ThinTeamAdapter(AbsListView absListView, List<ThinTeam> dataSource) {
		super(absListView, dataSource);
	}

	/**
	 * Returns a new ThinTeamHolder on every call; the position is ignored, so all rows share one
	 * row type.
	 */
	@Override
	public BaseHolder<ThinTeam> getSpecialHolder(int position) {
		return new ThinTeamHolder();
	}

}
