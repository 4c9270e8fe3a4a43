/*
 * Turns a list into rows by handing each item to a BaseHolder, which builds and refreshes the row
 * view. New rows get their holder from getSpecialHolder, and recycled rows reuse the holder kept
 * in the view's tag.
 */
package com.meldelix.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 由 BaseHolder 生成条目的adapter基类
 */
public abstract class SuperBaseAdapter<T> extends BaseAdapter {
    private List<T> mDataSource;

    public SuperBaseAdapter(AbsListView absListView, List<T> dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDataSource != null ? mDataSource.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getSpecialHolder(position);
        } else {
            // Requires each holder's view to carry that holder as its tag.
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setDataAndRefreshHolderView(mDataSource.get(position));
        return holder.getHolderView();
    }

    public void updateData(List<T> dataSource) {
        // Only replaces the list; the caller must call notifyDataSetChanged for the change to
        // show.
        mDataSource = dataSource;
    }

    public abstract BaseHolder<T> getSpecialHolder(int position);
}
