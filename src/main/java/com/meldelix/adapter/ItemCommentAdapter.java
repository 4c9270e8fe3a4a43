/*
 * Binds Comment items to rows through SuperBaseAdapter, passing the list view and data to the base
 * and returning a new ItemCommentHolder each time a row holder is requested.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Comment;
import com.meldelix.holder.ItemCommentHolder;

import java.util.List;

public class ItemCommentAdapter extends SuperBaseAdapter<Comment> {
    public ItemCommentAdapter(AbsListView view, List<Comment> list) {
        super(view, list);
    }

    @Override
    public BaseHolder<Comment> getSpecialHolder(int position) {
        return new ItemCommentHolder();
    }
}
