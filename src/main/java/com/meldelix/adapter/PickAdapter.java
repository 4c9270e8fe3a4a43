/*
 * Binds HoleListMessage items to an AbsListView via SuperBaseAdapter. getSpecialHolder ignores the
 * position and returns a new PickHolder, so every row uses the same holder type.
 */
package com.meldelix.adapter;

import android.widget.AbsListView;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.HoleListMessage;
import com.meldelix.holder.PickHolder;

import java.util.List;

/**
 * Problem: 问题条目适配器
 */

public class PickAdapter extends SuperBaseAdapter<HoleListMessage> {

    public PickAdapter(AbsListView listView, List<HoleListMessage> mDates) {
        super(listView, mDates);
    }

    @Override
    public BaseHolder<HoleListMessage> getSpecialHolder(int position) {
        return new PickHolder();
    }
}
