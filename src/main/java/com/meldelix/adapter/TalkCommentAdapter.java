/*
 * Feeds a list of Comment items to SuperBaseAdapter with its list view, and returns a new
 * TalkCommentHolder whatever view type is requested.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Comment;
import com.meldelix.holder.TalkCommentHolder;

import java.util.List;

/**
 * 评论列表适配器
 */
public class TalkCommentAdapter extends SuperBaseAdapter<Comment>{

	public TalkCommentAdapter(AbsListView listview, List<Comment> data) {
		super(listview, data);
	}

	@Override
	public BaseHolder<Comment> getSpecialHolder(int viewType) {
		return new TalkCommentHolder();
		
	}

}
