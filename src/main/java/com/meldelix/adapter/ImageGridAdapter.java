/*
 * Shows a grid of in-memory bitmaps, one image per cell, using a view holder kept as each cell's
 * tag. The adapter keeps the caller's list object itself, so cells show whatever that list holds
 * when they are rebound.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater mInflate;
    private ArrayList<Bitmap> mListData;

    public ImageGridAdapter(Context cxt, ArrayList<Bitmap> list) {
        mListData = list;
        mInflate = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        if (mListData != null) {
            return mListData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only new cells inflate the layout and look up the image view; reused cells take the
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflate.inflate(R.layout.item_grid_image, parent, false);
            holder.findView(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.setView(position);
        return view;
    }

    private class ViewHolder {
        ImageView mImage;

        private void findView(View view) {
            mImage = view.findViewById(R.id.grid_pick_image);
        }

        /**
         * The bitmap is read at bind time, so changes to the list appear once the adapter is
         * notified.
         */
        private void setView(int position) {
            Bitmap bitmap = mListData.get(position);
            mImage.setImageBitmap(bitmap);
        }
    }
}
