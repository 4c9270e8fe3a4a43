/*
 * Lists ThinCompany items through SuperBaseAdapter, which receives the list view and the data;
 * getSpecialHolder returns a new SelectCompanyHolder for every position.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.holder.SelectCompanyHolder;

import java.util.List;

public class SelectCompanyAdapter extends SuperBaseAdapter<ThinCompany> {
    public SelectCompanyAdapter(AbsListView absListView, List<ThinCompany> list) {
        super(absListView, list);
    }

    @Override
    public BaseHolder<ThinCompany> getSpecialHolder(int postion) {
        return new SelectCompanyHolder();
    }
}
