/*
 * Shows uploaded image URLs in a grid with an add button as the final cell. addItem appends a URL
 * and refreshes the grid, and getView tells the footer from image cells by comparing the position
 * to the list size. Images load through Glide with a fixed 450x450 center-cropped target and no
 * disk cache.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldelix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的适配器(GridView)，末尾为添加按钮
 */
public class UploadsAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * URLs of the images already added; the list starts empty and only grows through addItem.
     */
    private List<String> mItems;

    private View.OnClickListener mFooterListener;

    public UploadsAdapter(Context context,View.OnClickListener listener) {
        super();
        mContext = context;
        mFooterListener = listener;
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }
    /**
     * Always the list size plus one for the add button, so an empty list still shows one cell,
     * e.g. two URLs give a count of three.
     */
    @Override
    public int getCount() {
        return mItems.isEmpty() ? 1 : mItems.size()+1;

    }

    @Override
    public String getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends the URL and calls notifyDataSetChanged so that the grid rebuilds, with the add
     * button moved one cell further on.
     */
    public void addItem(String url){
        mItems.add(url);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;
        // New cells are plain ImageViews that fill the column width at a fixed height of 250
        // pixels. Recycled cells are reused as they are, so every property that differs between
        // the footer and an image cell is set again below.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,250);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            imageView = (ImageView) convertView;
        }

        Log.e("getView",position+" = size = "+mItems.size());
        // The position equal to the list size is the add button, e.g. with two URLs position 2 is
        // the footer. It gets its own id and the footer listener.
        if (position == mItems.size()) {
            imageView.setId(R.id.iv_imge_gride);
            imageView.setImageResource(R.mipmap.add_photo);
            imageView.setOnClickListener(mFooterListener);
            return imageView;
        }

        // A recycled view may have been the footer, so the id is switched and its click listener
        // and clickability are removed.
        imageView.setId(R.id.iv_aboutme_image);
        imageView.setOnClickListener(null);
        imageView.setClickable(false);


        Glide.with(mContext.getApplicationContext())
                .load(mItems.get(position))
                .placeholder(R.mipmap.empty_photo)
                .error(R.mipmap.empty_photo)
                .override(450,450)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
        return imageView;
    }
}
