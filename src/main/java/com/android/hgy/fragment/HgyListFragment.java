/*
 * List fragment base that owns a ListAdapter, which hands each row back to the fragment's abstract
 * getItemView. A subclass sets pullListView and tracks pageIndex, then passes each page of results
 * to initData. initData loads the page into the adapter and tells pullListView whether the refresh
 * finished with true or false.
 */
package com.android.hgy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.view.PullListView;

import java.util.List;

public abstract class HgyListFragment<E> extends HgyFragment {
    public int pageIndex;
    public HgyListFragment<E>.ListAdapter adapter;
    public PullListView pullListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built with page start 1, so initData with pageIndex 1 replaces the list
        // and any other index appends to it.
        adapter = new ListAdapter(this, 1);

    }


    /**
     * Uses the pageIndex field, which subclasses keep current.
     */
    public int initData(List<E> list, int total) {
        return initData(list, pageIndex, total);
    }

    /**
     * pullListView is used without a null check, so it must be assigned before this is called.
     */
    public int initData(List<E> list, int pageIndex, int total) {
        adapter.initData(pageIndex, list);
        // With total 10, a list of 10 items passes true and a list of 4 passes false; a null or
        // empty list always passes false.
        if (list != null && list.size() > 0 && list.size() == total) {
            pullListView.onRefreshFinish(true);
        } else {
            pullListView.onRefreshFinish(false);
        }
        return adapter.getCount();
    }

    public E getItem(int position) {
        return adapter.getItem(position);
    }

    public int getCount() {
        return adapter.getCount();
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);


    public class ListAdapter extends HgyBaseAdapter<E> {
        private HgyListFragment activity;
        public ListAdapter(HgyListFragment context, int pageStart) {
            // The context is read from the fragment when the adapter is built, which happens in
            // onCreate.
            super(context.getContext(), pageStart);
            activity = context;
        }

        public E getItem(int position) {
            return super.getItem(position);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            return activity.getItemView(position, convertView, parent);
        }
    }


}
