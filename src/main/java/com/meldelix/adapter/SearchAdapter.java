/*
 * Lists ThinUser items through SuperBaseAdapter, which receives the list view and the data;
 * getSpecialHolder returns a new SearchHolder for every position.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.holder.SearchHolder;

import java.util.List;

public class SearchAdapter extends SuperBaseAdapter<ThinUser> {
    public SearchAdapter(AbsListView absListView, List<ThinUser> list) {
        super(absListView, list);
    }

    @Override
    public BaseHolder<ThinUser> getSpecialHolder(int postion) {
        return new SearchHolder();
    }
}
