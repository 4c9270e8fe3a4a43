/*
 * Sends taps on a RecyclerView row to onItemClick together with the row's adapter position, and
 * leaves binding to subclasses.
 */
package com.meldelix.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的holder基类: 点击条目时调用 onItemClick
 */
public abstract class NewBaseViewHolder extends RecyclerView.ViewHolder {

    public NewBaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position is current after moves; it may be NO_POSITION
                // while the row is being removed.
                onItemClick(v, getAdapterPosition());
            }
        });
    }

    public abstract void onBindViewHolder(int position);

    protected void onItemClick(View v, int position) {
    }
}
