/*
 * Binds Remind items through SuperBaseAdapter, passing on the list view and data and supplying a
 * new RemindTalkHolder each time the base asks for a row holder.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Remind;
import com.meldelix.holder.RemindTalkHolder;

import java.util.List;

public class MessageTalkAdapter extends SuperBaseAdapter<Remind> {


    public MessageTalkAdapter(AbsListView view, List<Remind> list) {
        super(view, list);
    }

    @Override
    public BaseHolder<Remind> getSpecialHolder(int position) {
        return new RemindTalkHolder();
    }
}
