/*
 * A RecyclerView adapter that keeps the Activity it is given and returns a count of 0 from
 * getItemCount. RecyclerView therefore has no positions and never asks it to create or bind a
 * holder; MyHolder only passes the row view to its superclass.
 */
package com.meldelix.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class NewsCommentMyAdapter extends RecyclerView.Adapter<NewsCommentMyAdapter.MyHolder>{

    private Activity mContext;

    public NewsCommentMyAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class MyHolder extends RecyclerView.ViewHolder{

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
