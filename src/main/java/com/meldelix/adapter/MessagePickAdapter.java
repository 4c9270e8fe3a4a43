/*
 * Binds Remind items through SuperBaseAdapter with the given list view and data, returning a new
 * RemindPickHolder whenever the base requests a holder for a row.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Remind;
import com.meldelix.holder.RemindPickHolder;

import java.util.List;

public class MessagePickAdapter extends SuperBaseAdapter<Remind> {

    public MessagePickAdapter(AbsListView view, List<Remind> list) {
        super(view, list);
    }

    @Override
    public BaseHolder<Remind> getSpecialHolder(int position) {
        return new RemindPickHolder();
    }
}
