/*
 * Binds BasicProject items to list rows through SuperBaseAdapter, supplying a BasicHolder for each
 * row.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.BasicProject;
import com.meldelix.holder.BasicHolder;

import java.util.List;

public class BasicAdapter extends SuperBaseAdapter<BasicProject> {

    public BasicAdapter(AbsListView absListView, List<BasicProject> datas) {
        super(absListView, datas);
    }

    @Override
    public BaseHolder<BasicProject> getSpecialHolder(int position) {
        return new BasicHolder();
    }

}
