/*
 * Shows in-memory bitmaps in a grid of square cells whose size comes from the width passed to the
 * constructor. Only the last cell gets the click listener, and only while the static flag is true.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.R;

import java.util.List;

public class UploadImageAdapter extends BaseAdapter  {
    public UploadImageAdapter(List<Bitmap> bitmaps, Context context, int width, View.OnClickListener listener) {
        super();
        this.bitmaps = bitmaps;
        this.context = context;
        this.width = width;
        this.listener = listener;
    }

    private List<Bitmap> bitmaps;
	private Context context;
	private int width;
	private View.OnClickListener listener;
	/**
	 * Static, so it is shared by every instance; clearing it stops the last cell from being made
	 * clickable for all later getView calls.
	 */
	public static boolean flag = true;

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Always inflates a fresh view, so a listener set on an earlier view never carries over to
	 * another position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap = bitmaps.get(position);
		convertView = View.inflate(context, R.layout.uploadimage_grid_layout, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_imge_gride);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Integer division into three cells after taking 200 off the width, e.g. width 1080 gives
		// (1080-200)/3 = 293 pixels per side.
		int size = (width-200)/3;
		layoutParams.width = size;
		layoutParams.height = size;
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bitmap);
		// The listener goes on the last bitmap only. With three bitmaps, only position 2 gets it,
		// and only while flag is true.
		if (position==bitmaps.size()-1) {//如果是最后一个
			if (flag) {//最后一项可点击
				imageView.setOnClickListener(listener);
			}
		}
		return convertView;
	}

}
