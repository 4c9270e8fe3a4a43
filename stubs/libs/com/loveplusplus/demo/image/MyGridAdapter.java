// Stand-in for the bundled image grid adapter: only the members this app calls.
package com.loveplusplus.demo.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldelix.domain.ImageThumb;

import java.util.List;

/** Square image cells loaded from each ImageThumb's url. */
public class MyGridAdapter extends BaseAdapter {
    private final List<ImageThumb> images;
    private final Context context;

    public MyGridAdapter(List<ImageThumb> images, Context context) {
        this.images = images;
        this.context = context;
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
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(images.get(position).getImage_url()).into(iv);
        return iv;
    }
}
