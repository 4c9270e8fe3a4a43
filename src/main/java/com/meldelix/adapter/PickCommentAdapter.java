/*
 * Binds Comment items to an AbsListView via SuperBaseAdapter, which receives the view and the
 * list. getSpecialHolder returns a new PickCommentHolder for any position, giving a single row
 * type.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Comment;
import com.meldelix.holder.PickCommentHolder;

import java.util.List;

public class PickCommentAdapter extends SuperBaseAdapter<Comment> {


    public PickCommentAdapter(AbsListView listView, List<Comment> mDates) {
        super(listView, mDates);
    }

    @Override
    public BaseHolder<Comment> getSpecialHolder(int position) {
        return new PickCommentHolder();
    }
}
