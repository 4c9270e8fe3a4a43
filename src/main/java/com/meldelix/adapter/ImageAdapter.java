/*
 * Shows image URLs in a list, loading each with Glide over a loading placeholder. Tapping an image
 * opens ImagePagerActivity at that image, with the full URL list. The URL array is set through
 * initData, which also refreshes the list. Until initData is called the list is empty.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.bumptech.glide.Glide;
import com.meldelix.R;
import com.meldelix.domain.ImageThumb;
import com.meldelix.utils.UIUtils;
import com.loveplusplus.demo.image.ImagePagerActivity;

import java.util.ArrayList;

public class ImageAdapter extends HgyBaseAdapter<String> {


    public ImageAdapter(Context context) {
        super(context);
    }

    private String[] data;

    public void initData(String[] datas) {
        // The array is kept as given, and the refresh makes the list redraw from it.
        this.data = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No array yet means zero rows.
        return data==null?0:data.length;
    }

    @Override
    protected View getItemView(final int position, View itemView, ViewGroup parent){

        ImageView imageView = null;
        // The ImageView is kept as the row's tag so a reused row skips the lookup.
        if(itemView==null)
        {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_image,
                    parent, false);
            imageView = itemView.findViewById(R.id.iv_img);
            itemView.setTag(imageView);
        } else {
            imageView = (ImageView) itemView.getTag();
        }
        Glide.with(getContext()).load(data[position]).placeholder(R.mipmap.loading_01).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every URL, not just the tapped one, is wrapped as an ImageThumb so the pager can
                // move through all images; image_index sets where it starts, e.g. tapping the
                // third of five opens index 2.
                ArrayList<ImageThumb> urlList = new ArrayList<ImageThumb>(data.length);
                for (int i = 0; i < data.length; i++) {
                    ImageThumb imageThumb = new ImageThumb();
                    imageThumb.setImage_url(data[i]);
                    urlList.add(imageThumb);
                }
                Intent intent = new Intent(UIUtils.getContext(),ImagePagerActivity.class);
                // The flag lets the pager start from UIUtils.getContext(), which need not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image_urls", urlList);
                intent.putExtra("image_index", position);
                UIUtils.getContext().startActivity(intent);
            }
        });
        return itemView;

    }
}
