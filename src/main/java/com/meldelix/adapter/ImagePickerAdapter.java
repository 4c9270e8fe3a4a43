/*
 * Shows the picked images in a RecyclerView grid, adding an add-photo cell at the end while fewer
 * than maxImgCount are present, and reports taps through a single listener. The image list is held
 * by reference, so getImages returns the same list the caller passed in or set.
 */
package com.meldelix.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.meldelix.R;

import java.util.ArrayList;

/**
 * 已选图片的宫格, 不足 maxImgCount 张时末尾是添加按钮; 点击添加按钮回调位置 -1, 点击图片回调它的位置
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.PicHolder> {
    private Activity activity;
    private ArrayList<ImageItem> images;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity activity, ArrayList<ImageItem> images, int maxImgCount) {
        this.activity = activity;
        this.images = images;
        this.maxImgCount = maxImgCount;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add button until the limit is reached, e.g. 3 images with a max
        // of 9 gives 4 items, and 9 images gives 9.
        return images.size() < maxImgCount ? images.size() + 1 : images.size();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(activity).inflate(R.layout.item_image_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        final ImageView iv = (ImageView) holder.itemView;
        // Captured by the click listener, so each bind attaches a new listener with the current
        // position.
        final int clickPosition;
        // Only the extra last slot has a position equal to images.size(); it shows the add icon
        // and reports -1.
        if (position == images.size()) {
            iv.setImageResource(R.mipmap.add_photo);
            clickPosition = -1;
        } else {
            ImagePicker.getInstance().getImageLoader().displayImage(activity, images.get(position).path, iv, 0, 0);
            clickPosition = position;
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            }
        });
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        PicHolder(View itemView) {
            super(itemView);
        }
    }
}
