/*
 * Adapts the image picker's ImageLoader callback to Glide, which shows a loading placeholder and
 * falls back to the empty-photo image on failure.
 */
package com.meldelix.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.meldelix.R;

/**
 * 图片选择器用Glide显示图片(本地路径或网址), 宽高为0时按原图大小
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(activity).load(path)
                .placeholder(R.mipmap.img_loading).error(R.mipmap.empty_photo);
        // If either size is zero or negative, override is skipped and Glide sizes the image from
        // the ImageView.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
