/*
 * Adapts a list of ImageThumb items to a grid, loading each cell's thumbnail URL into an ImageView
 * with LoadImageUtils.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.R;
import com.meldelix.domain.ImageThumb;
import com.meldelix.utils.LoadImageUtils;

import java.util.List;

/**
 * 消息的宫格图片: 每格显示一张缩略图
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageThumb> images;

    public GridAdapter(Context context, List<ImageThumb> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused. The item_grid_thumb root must itself be an ImageView, since
        // the view is cast directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_thumb, parent, false);
        }
        // The load is restarted on every bind so a recycled cell shows its new position's image;
        // the same placeholder serves for loading and failure.
        LoadImageUtils.newInstance.setDisplay((ImageView) convertView)
                .setUrl(images.get(position).getImage_thumb_url())
                .setLoading(R.mipmap.img_loading)
                .setFail(R.mipmap.img_loading)
                .load();
        return convertView;
    }
}
