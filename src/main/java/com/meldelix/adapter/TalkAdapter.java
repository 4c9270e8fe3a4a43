/*
 * Binds TileListMessage items to a list through SuperBaseAdapter, handing it a new TalkHolder for
 * every position, so all rows use one holder type.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.holder.TalkHolder;

import java.util.List;

public class TalkAdapter extends SuperBaseAdapter<TileListMessage> {
	public TalkAdapter(AbsListView absListView, List<TileListMessage> data) {
		super(absListView, data);
	}
	@Override
	public BaseHolder<TileListMessage> getSpecialHolder(int position) {
		return new TalkHolder();
	}
}
