/*
 * Lists likes through SuperBaseAdapter, which hands each Like to a TalkLikeHolder that renders it.
 */
package com.meldelix.adapter;

import android.content.Context;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.request.Like;
import com.meldelix.holder.TalkLikeHolder;

import java.util.List;

/**
 * 点赞列表, 每行一个 TalkLikeHolder
 */
public class TalkLikeAdapter extends SuperBaseAdapter<Like> {

    public TalkLikeAdapter(Context context, List<Like> likes) {
        super(null, likes);
    }

    @Override
    public BaseHolder<Like> getSpecialHolder(int position) {
        // Called only when SuperBaseAdapter has no recycled view to reuse.
        return new TalkLikeHolder();
    }
}
